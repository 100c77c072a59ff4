// Stand-in for the game engine's (libGDX) texture atlas: reads a bundled .pack file (page image lines, then for each
// region its name with "xy:" and "size:" lines); a(name) finds a region by name.
package h2;

import java.util.HashMap;
import java.util.Map;

import b2.FileHandle;
import b2.Gdx;
import g2.Texture;
import q2.Disposable;
import q2.f_2;

public class TextureAtlas implements Disposable {
    private final Map<String, TextureRegion> regions = new HashMap<>();
    private final Map<String, Texture> pages = new HashMap<>();

    public TextureAtlas(String packFile) {
        FileHandle pack = Gdx.e.a(packFile);
        Texture page = null;
        String name = null;
        int[] xy = null;
        int[] size = null;
        for (String raw : (pack.readString() + "\n\n").split("\n", -1)) {
            String line = raw.trim();
            boolean property = line.contains(":");
            if (name != null && (line.isEmpty() || !property)) {
                if (xy == null || size == null) {
                    throw new f_2("Region " + name + " lacks xy or size in " + packFile, null);
                }
                regions.put(name, new TextureRegion(page, xy[0], xy[1], size[0], size[1]));
                name = null;
                xy = null;
                size = null;
            }
            if (line.isEmpty()) {
                page = null;
            } else if (page == null) {
                page = new Texture(pack.sibling(line));
                pages.put(line, page);
            } else if (!property) {
                name = line;
            } else if (name != null) {
                String[] keyValue = line.split(":", 2);
                String[] parts = keyValue[1].split(",");
                if (keyValue[0].trim().equals("xy")) {
                    xy = new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
                } else if (keyValue[0].trim().equals("size")) {
                    size = new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
                }
            }
        }
    }

    /**
     * Returns null for a name the atlas does not hold.
     */
    public TextureRegion a(String name) {
        return regions.get(name);
    }

    @Override
    public void dispose() {
        for (Texture page : pages.values()) {
            page.dispose();
        }
    }
}
