/*
 * Central registry for UI packages and the actors built from them. loadPackage registers each
 * package under several keys, getItemByUrl resolves an item URL against those packages and caches
 * the result, and createFromItem or createByClassName builds an actor through the factory
 * registered for a class name. Each cached URL is also recorded in the item's dependencies, which
 * removePackage uses to purge the cache. loadAtlas loads particle configs through the asset
 * manager, attaches a texture and caches them in atlasByName, and dispose frees those textures.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class UiPackageRegistry {
    /**
     * A single package can sit here under several keys (id, name, the file name it was loaded
     * from, aliases), while packageList holds each package once.
     */
    public ObjectMap<String, UiPackage> packagesByName = new ObjectMap<String, UiPackage>(8);
    public Array<UiPackage> packageList = new Array<UiPackage>(UiPackage.class);
    /**
     * Cache of resolved item URLs; entries are added only for found items and removed by
     * removePackage through each item's dependencies list.
     */
    public ObjectMap<String, PackageItem> itemsByUrl = new ObjectMap<String, PackageItem>(
            256);
    public ObjectMap<String, ElementFactory> factories = new ObjectMap<String, ElementFactory>(64);
    public ResourceManager assets;
    public ObjectMap<String, ParticleEmitterConfig> atlasByName = new ObjectMap<String, ParticleEmitterConfig>();
    public ObjectMap<String, byte[]> rawData = new ObjectMap<String, byte[]>();
    private GameApp files;

    public UiPackageRegistry(GameApp files) {
        this.files = files;
        // Keys are the class names read from item data; createFromItem and createByClassName throw
        // FuiException for any name not registered here or through registerFactory, which replaces
        // an existing entry.
        factories.put("Component", SceneActor::new);
        factories.put("Image", TextureLabel::new);
        factories.put("Text", TextLabel::new);
        factories.put("Button", ButtonWidget::new);
        factories.put("ProgressBar", ProgressBarWidget::new);
        factories.put("Particle", ParticleComponent::new);
        factories.put("Scale9Sprite", QuadRenderer::new);
        factories.put("List", ScrollList::new);
        factories.put("Label", TitledActor::new);
        factories.put("Loader", GLoader::new);
        factories.put("MovieClip", AnimatedImage::new);
        factories.put("Group", ScrollPane::new);
        this.assets = files.assetManager;
    }

    public UiPackage getPackage(String key) {
        return packagesByName.get(key);
    }

    public boolean hasItem(String srcAbs) {
        return getItemByUrl(srcAbs) != null;
    }

    public SceneActor createByUrl(String srcAbs) {
        return createFromItem(getItemByUrl(srcAbs));
    }

    /**
     * Returns a bare actor with no context set and no item applied, unlike createFromItem.
     */
    public SceneActor createByClassName(String className) {
        final ElementFactory creator = factories.get(className);
        if (creator == null) {
            throw new FuiException("not found className:" + className);
        }

        return creator.create();
    }

    public void registerFactory(String className, ElementFactory ele) {
        factories.put(className, ele);
    }

    /**
     * Returns the config cached under the name exactly as given; otherwise it normalizes the name
     * to a path under res/particles with a .plist suffix and loads it synchronously. For example,
     * "fire" becomes "res/particles/fire.plist" while fName stays "fire".
     */
    public ParticleEmitterConfig loadAtlas(String fileName) {
        ParticleEmitterConfig atlas = atlasByName.get(fileName);
        if (atlas != null) {
            return atlas;
        }
        String fName = fileName.replace("res/particles/", "");
        if (!fileName.startsWith("res/particles")) {
            fileName = "res/particles/" + fileName;
        }
        if (!fileName.endsWith(".plist")) {
            fileName += ".plist";
        }

        // finishLoading blocks until the load is done; a failure is printed rather than thrown,
        // and finishLoading is called once more before the get below.
        if (!assets.isLoaded(fileName, ParticleEmitterConfig.class)) {
            try {
                assets.load(fileName, ParticleEmitterConfig.class);
                assets.finishLoading();
            } catch (Exception err) {
                try {
                    assets.finishLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                err.printStackTrace();
            }
        }

        atlas = assets.get(fileName, ParticleEmitterConfig.class);
        // Caching and texture setup run only for a config whose texture is still unset; such a
        // config is cached under fName, fName without .plist, and the normalized path.
        if (atlas != null && atlas.texture == null) {
            atlasByName.put(fName, atlas);
            atlasByName.put(fName.replace(".plist", ""), atlas);
            atlasByName.put(fileName, atlas);
            final String fileName1 = atlas.textureFileName;
            String fullPath = fileName1;
            int lastIndexOf = fileName.lastIndexOf('/');
            if (lastIndexOf != -1) {
                fullPath = fileName.substring(0, lastIndexOf + 1) + atlas.textureFileName;
            } else {
                fullPath = "res/" + atlas.textureFileName;
            }

            final String textureImageData = atlas.textureImageData;
            // Embedded image data takes precedence over the texture file, and its leading
            // characters choose how it is decoded.
            if ((textureImageData != null && !textureImageData.isEmpty())) {
                final String tid = atlas.textureImageData;
                final Pixmap pixmap;
                // Data with this prefix is Base64-decoded and then gunzipped before being read as
                // an image; the next prefix is only Base64-decoded.
                if (tid.startsWith("H4sIAAAAAA")) {
                    byte[] tmp = gunzip(Base64Coder.decode(tid));

                    pixmap = new Pixmap(tmp, 0, tmp.length);
                } else if (tid.startsWith("iVBORw0KGgoAAAANSUhEUgAAA")) {
                    byte[] tmp = Base64Coder.decode(tid);
                    pixmap = new Pixmap(tmp, 0, tmp.length);
                } else {
                    // For a data URL, the 22-character "data:image/png;base64," prefix is skipped
                    // before decoding; any other string has its first 20 characters skipped.
                    if (tid.startsWith("data:image/png;base64,")) {
                        char[] arr = tid.toCharArray();
                        byte[] tmp = Base64Coder.decode(arr, 22, arr.length - 22, Base64Coder.regularMap);
                        pixmap = new Pixmap(tmp, 0, tmp.length);
                    } else {
                        char[] arr = tid.toCharArray();
                        byte[] tmp = Base64Coder.decode(arr, 20, arr.length - 20, Base64Coder.regularMap);
                        pixmap = new Pixmap(tmp, 0, tmp.length);
                    }
                }
                // This texture is created directly rather than through the asset manager, and
                // dispose releases it.
                final Texture regionTexture = new Texture(pixmap);
                regionTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                atlas.texture = new UvRegion(regionTexture, 0, 0, regionTexture.getWidth(), regionTexture.getHeight(), false);
            } else {
                // When the texture file is not loaded, the config is matched to a package image
                // instead; e.g. "res/particles/fire.png" becomes the item path "particles/fire".
                if (!assets.isLoaded(fullPath, Texture.class)) {
                    String path;
                    lastIndexOf = fileName.lastIndexOf('/');
                    if (lastIndexOf != -1) {
                        path = fileName.substring(0, lastIndexOf + 1) + atlas.textureFileName;
                    } else {
                        path = atlas.textureFileName;
                    }
                    path = path.replace("res/", "")
                            .replace(".png", "")
                            .replace(".jpg", "");

                    // The first package containing the image supplies its region; if none does,
                    // the config is returned with its texture still null.
                    for (UiPackage registry : packageList) {
                        if (registry.containsImage(path)) {
                            PackageItem item = registry.findItem(path);
                            atlas.texture = item.region;
                            return atlas;
                        }
                    }
                    return atlas;
                }
                final Texture regionTexture = (Texture) assets.get(fullPath);
                atlas.texture = new UvRegion(regionTexture, 0, 0, regionTexture.getWidth(), regionTexture.getHeight(), false);
            }
        }
        return atlas;
    }

    PackageItem getItemByUrl(String srcAbs) {
        PackageItem item = itemsByUrl.get(srcAbs);
        if (item != null) return item;

        int pxx = srcAbs.indexOf("//");
        if (pxx == -1) {
            pxx = srcAbs.indexOf('/');
            if (pxx == -1) {
                return null;
            } else {
                final String pkgid = srcAbs.substring(0, pxx);
                final UiPackage pkg = packagesByName.get(pkgid);
                if (pkg == null) {
                    return null;
                }
                final String src = srcAbs.substring(pxx + 1);
                if (src != null) {
                    item = pkg.findItem(src);
                    if (item != null) {
                        item.path = pkgid + "/" + src;
                    }
                }
            }
        } else {
            int px2 = srcAbs.indexOf('/', pxx + 2);
            if (px2 == -1) {
                // At 13 characters or fewer there is no item name left, so nothing is found.
                if (srcAbs.length() > 13) {
                    final String pkgid = srcAbs.substring(5, 13);
                    final UiPackage pkg = packagesByName.get(pkgid);
                    if (pkg != null) {
                        item = pkg.findItemByName(srcAbs.substring(13));
                        if (item != null) {
                            item.path = pkg.id + item.directory + item.id;
                        }
                    }
                }
            } else {
                String pkgid = srcAbs.substring(pxx + 2, px2);
                final UiPackage pkg = packagesByName.get(pkgid);
                if (pkg != null) {
                    final String src = srcAbs.substring(px2 + 1);
                    if (src != null) {
                        item = pkg.findItem(src);
                        if (item != null) {
                            item.path = pkg.toString() + "/" + src;
                        }
                    }
                }
            }
        }
        // Only hits are cached; a miss is looked up again on every call and is logged unless the
        // URL starts with "http".
        if (item != null) {
            itemsByUrl.put(srcAbs, item);
            item.dependencies.add(srcAbs);
            return item;
        } else {
            if (!srcAbs.startsWith("http")) {
                LayoutUtils.log("UIPackage", new Object[]{"could not found item:" + srcAbs});
            }
            return item;
        }
    }

    /**
     * Cache entries are removed first, using each item's recorded URLs, and then the package is
     * dropped from every key in packagesByName.
     */
    public void removePackage(String packageId) {
        UiPackage pkg = packagesByName.get(packageId);
        if (pkg != null) {
            for (int i = 0; i < pkg.items.size; i++) {
                PackageItem pi = pkg.items.get(i);
                for (int j = 0; j < pi.dependencies.size; j++) {
                    itemsByUrl.remove(pi.dependencies.get(j));
                }
            }

            packagesByName.remove(pkg.id);
            packagesByName.remove(pkg.name);
            packagesByName.remove(pkg.idAlias);
            packagesByName.remove(pkg.nameAlias);
            packagesByName.remove(packageId);
            String key;
            // The identity scan removes any remaining key that still maps to this package object,
            // whatever it was registered under.
            while ((key = packagesByName.findKey(pkg, true)) != null) {
                packagesByName.remove(key);
            }
            packageList.removeValue(pkg, true);
        }
    }

    /**
     * Package item textures are collected first, so only particle textures that no package item
     * uses are disposed. Afterwards the asset manager and the particle cache are null, so the
     * registry must not be used for loading again.
     */
    public void dispose() {
        if (atlasByName != null) {
            ObjectSet<Texture> skip = new ObjectSet<Texture>();
            for (UiPackage pkg : packageList) {
                for (int i = 0; i < pkg.items.size; i++) {
                    PackageItem pi = (PackageItem) pkg.items.get(i);
                    if (pi.region != null && pi.region.texture != null) {
                        skip.add(pi.region.texture);
                    }
                }
            }
            for (ObjectMap.Entry<String, ParticleEmitterConfig> next : atlasByName) {
                // Disposes the texture of each cache entry once. A config cached under several
                // names appears once per name; package textures are left to their packages.
                if (next.value.texture != null && next.value.texture.texture != null
                        && skip.add(next.value.texture.texture)) {
                    next.value.texture.texture.dispose();
                }
            }
        }
        files = null;
        assets = null;
        atlasByName = null;
        rawData.clear();
    }

    /**
     * Returns the package already registered under fileName; otherwise it builds one from the
     * internal file and registers it under its id, its name and fileName. The asset manager is
     * assigned only after construction.
     */
    public UiPackage loadPackage(String fileName) {
        UiPackage registry = packagesByName.get(fileName);
        if (registry != null) {
            return registry;
        }
        registry = new UiPackage(fileName, Gdx.files.internal(fileName), packagesByName);
        packagesByName.put(registry.id, registry);
        packagesByName.put(registry.name, registry);
        packagesByName.put(fileName, registry);
        packageList.add(registry);
        registry.assets = assets;

        return registry;
    }

    /**
     * The item must not be null; the new actor gets this registry's GameApp as its context before
     * applyBehavior is called with the item.
     */
    public SceneActor createFromItem(PackageItem item) {
        final ElementFactory factory = factories.get(item.className);
        if (factory == null) {
            throw new FuiException("not found className:" + item.className + ", in item:" + item.id);
        }

        final SceneActor obj = factory.create();
        obj.context = files;
        obj.applyBehavior(item);
        return obj;
    }

    /**
     * Returns null for null or empty input; if reading fails partway, the stack trace is printed
     * and whatever bytes were decompressed so far are returned.
     */
    public static byte[] gunzip(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out.toByteArray();
    }

    /**
     * removePackage only walks items of registered packages, so an entry for an item outside every
     * package, such as one added by put, stays cached.
     */
    public void addItem(String srcUrl, PackageItem item) {
        item.dependencies.add(srcUrl);
        itemsByUrl.put(srcUrl, item);
    }

    /**
     * Registers a picture file (e.g. the downloaded avatar) as the image
     * "packageName/file name without extension", so loaders find it like a package image.
     */
    public void put(String packageName, String file) {
        com.badlogic.gdx.files.FileHandle handle = Gdx.files.absolute(file);
        Texture texture = new Texture(handle);
        PackageItem item = new PackageItem();
        item.type = PackageItemType.Image;
        item.name = handle.nameWithoutExtension();
        item.width = texture.getWidth();
        item.height = texture.getHeight();
        item.region = item.textureRegion = new UvRegion(texture, 0, 0, item.width, item.height, false);
        // For example, package "pics" and file "face.png" give the key "pics/face", which
        // getItemByUrl then finds in its cache before any parsing.
        addItem(packageName + "/" + item.name, item);
    }

    /**
     * Returns false both when the package is missing and when the lookup throws; the missing
     * package is logged only when logging is enabled.
     */
    public boolean hasImage(String packageName, String src) {
        try {
            UiPackage registry = getPackage(packageName);
            if (registry != null) {
                return registry.hasImage(src);
            } else {
                if (LayoutUtils.loggingEnabled) {
                    LayoutUtils.log("UIPackage", new Object[]{"not found package:" + packageName + ", image:" + src});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Creates an empty actor; the constructor references registered in the constructor satisfy it.
     */
    public interface ElementFactory {
        SceneActor create();
    }
}
