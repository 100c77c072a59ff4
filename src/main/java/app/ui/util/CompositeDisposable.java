package app.ui.util;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.utils.Disposable;

/**
 * Holds disposables and disposes them together; it can be filled again afterwards.
 */
public final class CompositeDisposable implements Disposable {
    private final List<Disposable> items = new ArrayList<>();

    public void add(Disposable item) {
        items.add(item);
    }

    @Override
    public void dispose() {
        List<Disposable> held = new ArrayList<>(items);
        items.clear();
        for (Disposable item : held) {
            item.dispose();
        }
    }
}
