// Stand-in for libGDX's Android graphics: the surface size, and a GL that draws nothing. Its names and status queries
// answer as a working GL would, so shaders, batches and textures can be made; the colour the screen was last
// cleared to is kept for the surface view to show. The rest comes from the headless backend's MockGraphics.
package com.badlogic.gdx.backends.android;

import android.graphics.Color;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class AndroidGraphics extends MockGraphics {
    private final GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
            (proxy, method, args) -> answer(method.getName(), args, method.getReturnType()));
    private int width;
    private int height;
    private int clearColor;

    private Object answer(String name, Object[] args, Class<?> type) {
        switch (name) {
            case "glCreateShader":
            case "glCreateProgram":
                return 1;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            case "glClearColor":
                clearColor = Color.argb((Float) args[3], (Float) args[0], (Float) args[1], (Float) args[2]);
                return null;
            default:
                return type == String.class ? "" : type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null;
        }
    }

    @Override
    public GL20 getGL20() {
        return gl;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getBackBufferWidth() {
        return width;
    }

    @Override
    public int getBackBufferHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getClearColor() {
        return clearColor;
    }
}
