// Stand-in for libGDX's Android fragment backend: initializeForView gives a view that runs the listener (see
// FrameLoop) while the fragment is resumed; runOnUiThread runs a block on the UI thread.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.ApplicationListener;

public class AndroidFragmentApplication extends Fragment {
    private FrameLoop loop;

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        final FrameLoop frameLoop = new FrameLoop(requireContext(), listener);
        loop = frameLoop;
        return new SurfaceView(requireContext(), frameLoop);
    }

    public void runOnUiThread(Runnable runnable) {
        requireActivity().runOnUiThread(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loop != null) {
            loop.resume();
        }
    }

    @Override
    public void onPause() {
        if (loop != null) {
            loop.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (loop != null) {
            loop.dispose();
            loop = null;
        }
        super.onDestroyView();
    }

    /** The surface: shows the colour the listener clears to. */
    static final class SurfaceView extends View {
        private final FrameLoop loop;

        SurfaceView(Context context, FrameLoop loop) {
            super(context);
            this.loop = loop;
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            loop.sizeChanged(width, height);
        }

        @Override
        protected void onDraw(android.graphics.Canvas canvas) {
            canvas.drawColor(loop.getClearColor());
        }
    }
}
