package com.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.UTFDataFormatException;

/**
 * One loaded package file (res/*.fui): its names, its item index and the assets its group loads.
 * Big-endian, read with DataReader. After an int magic ("FUIP") and an int version comes the
 * offset table at byte 8:
 * 0 package: id, name, id alias, name alias (string refs);
 * 1 items: short count, then per item a short length and: type byte (PackageItemType), id, name,
 *   folder, file (string refs), exported flag, width int, height int, then by type
 *   Image: nine-patch flag (then, when set, the grid: 4 ints x, y, width, height); Component: extension byte (ObjectType, 0 for none) and the component
 *   data as an int-length buffer; MovieClip: frame interval float, looping flag, short frame count
 *   and per frame: image id, x int, y int, extra delay float;
 * 2 sprites: short count, per sprite: image id, atlas id, x int, y int, rotated flag;
 * 4 the string table (DataReader.readStringTable).
 * Atlas items are the group's textures, Sound items its sounds and Misc items (particle configs)
 * its atlases. A component is read on its first lookup, and so is an image's region (its atlas is
 * finished first if the group has not loaded it yet).
 */
public class UiPackage {
    static final int MAGIC = 0x46554950;

    public String id;
    public String name;
    public String idAlias;
    public String nameAlias;
    public String fileName;
    public Array<PackageItem> items = new Array<PackageItem>();
    public ObjectMap<String, UiPackage> packageMap;
    public ResourceManager assets;
    public GameApp.GroupConfig group = new GameApp.GroupConfig();
    private final ObjectMap<String, PackageItem> itemsById = new ObjectMap<String, PackageItem>();
    private final ObjectMap<String, PackageItem> itemsByPath = new ObjectMap<String, PackageItem>();
    private final ObjectMap<String, PackageItem> itemsByName = new ObjectMap<String, PackageItem>();
    private final ObjectMap<PackageItem, Integer> extensions = new ObjectMap<PackageItem, Integer>();
    private final ObjectMap<PackageItem, String[]> frameImages = new ObjectMap<PackageItem, String[]>();

    public UiPackage(String fileName, FileHandle file, ObjectMap<String, UiPackage> packageMap) {
        this.fileName = fileName;
        this.packageMap = packageMap;
        if (!file.exists()) {
            throw new FuiException("not found package:" + fileName);
        }
        DataReader r = new DataReader(file.readBytes(), 0, -1);
        if (r.readInt() != MAGIC) {
            throw new FuiException("not a package:" + fileName);
        }
        r.readInt();
        try {
            r.readStringTable(8);
        } catch (UTFDataFormatException e) {
            throw new FuiException("bad string table in " + fileName + ": " + e.getMessage());
        }
        r.seekOffsetTable(8, 0);
        id = r.readStringRef();
        name = r.readStringRef();
        idAlias = r.readStringRef();
        nameAlias = r.readStringRef();
        readItems(r);
        readSprites(r);
    }

    private void readItems(DataReader r) {
        r.seekOffsetTable(8, 1);
        int count = r.readShort();
        PackageItemType[] types = PackageItemType.values();
        for (int i = 0; i < count; i++) {
            int next = r.readShort();
            next += r.getPosition();
            PackageItem item = new PackageItem();
            item.type = types[r.readByte()];
            item.id = r.readStringRef();
            item.name = r.readStringRef();
            String dir = r.readStringRef();
            item.fileName = r.readStringRef();
            item.exported = r.readFlag();
            item.width = r.readInt();
            item.height = r.readInt();
            item.originalHeight = item.canvasHeight = item.height;
            item.texture = this;
            // LanguageMeta keys a component's texts by "ui://" + package id + item id.
            item.packageName = "ui://" + id + item.id;
            item.directory = dir == null || dir.isEmpty() ? "/" : "/" + dir + "/";
            item.path = item.directory.substring(1) + item.name;
            item.url = item.key = "ui://" + id + item.id;
            item.className = item.type.name();
            switch (item.type) {
                case Image:
                    item.ninePatch = r.readFlag();
                    if (item.ninePatch) {
                        // the scale-9 grid: x, y, width, height (QuadRenderer's borders)
                        item.rect = new Rect();
                        item.rect.left = r.readInt();
                        item.rect.bottom = r.readInt();
                        item.rect.right = r.readInt();
                        item.rect.top = r.readInt();
                    }
                    break;
                case Component:
                    int extension = r.readByte();
                    extensions.put(item, extension);
                    if (extension != 0) {
                        item.className = ObjectType.values()[extension].name();
                    }
                    item.dataReader = r.slice();
                    break;
                case MovieClip:
                    readFrames(r, item);
                    break;
                case Atlas:
                    group.textures.add(item.fileName);
                    break;
                case Sound:
                    group.sounds.add(item.fileName);
                    break;
                case Misc:
                    group.atlases.add(item.fileName);
                    break;
                default:
                    break;
            }
            items.add(item);
            itemsById.put(item.id, item);
            itemsByPath.put(item.path, item);
            itemsByName.put(item.name, item);
            r.setPosition(next);
        }
    }

    private void readFrames(DataReader r, PackageItem item) {
        TimelineData timeline = new TimelineData();
        timeline.frameDuration = r.readFloat();
        timeline.looping = r.readFlag();
        int count = r.readShort();
        timeline.keys = new TimelineData.TimelineKey[count];
        item.childCount = count;
        String[] images = new String[count];
        for (int i = 0; i < count; i++) {
            TimelineData.TimelineKey key = new TimelineData.TimelineKey();
            key.frameIndex = i;
            images[i] = r.readStringRef();
            key.xOffset = r.readInt();
            key.yOffset = r.readInt();
            key.time = timeline.frameDuration + r.readFloat();
            key.scale = 1;
            timeline.totalTime += key.time;
            timeline.keys[i] = key;
        }
        item.timeline = timeline;
        frameImages.put(item, images);
    }

    private void readSprites(DataReader r) {
        if (!r.seekOffsetTable(8, 2)) {
            return;
        }
        int count = r.readShort();
        for (int i = 0; i < count; i++) {
            PackageItem image = itemsById.get(r.readStringRef());
            AtlasSprite sprite = new AtlasSprite();
            sprite.atlas = itemsById.get(r.readStringRef());
            sprite.offsetX = r.readInt();
            sprite.offsetY = r.readInt();
            sprite.rotatedFlag = r.readFlag() ? 1 : 0;
            sprite.rotatedHeight = image.height;
            image.sourceInfo = sprite;
        }
    }

    /**
     * By item id (a child's src), else by "dir/name" path. Components and images are made ready
     * here, so every lookup hands out an item the runtime can build from.
     */
    public PackageItem findItem(String src) {
        PackageItem item = itemsById.get(src);
        if (item == null) {
            item = itemsByPath.get(src);
        }
        return item == null ? null : prepare(item);
    }

    public PackageItem findItemByName(String itemName) {
        PackageItem item = itemsByName.get(itemName);
        return item == null ? null : prepare(item);
    }

    public boolean containsImage(String src) {
        PackageItem item = itemsByPath.get(src);
        if (item == null) {
            item = itemsById.get(src);
        }
        return item != null && item.type == PackageItemType.Image;
    }

    public boolean hasImage(String src) {
        return containsImage(src);
    }

    private PackageItem prepare(PackageItem item) {
        switch (item.type) {
            case Component:
                if (item.owner == null && item.dataReader != null) {
                    DataReader data = item.dataReader;
                    item.dataReader = null;
                    PackageReader reader = new PackageReader();
                    reader.readPackage(data, this);
                    reader.readExtension(extensions.get(item), data);
                    item.owner = reader;
                }
                break;
            case Image:
                if (item.region == null && item.sourceInfo != null) {
                    AtlasSprite sprite = item.sourceInfo;
                    Texture texture = loadTexture(sprite.atlas);
                    if (texture != null) {
                        item.region = item.textureRegion = new UvRegion(texture, sprite.offsetX, sprite.offsetY,
                                item.width, sprite.rotatedHeight, sprite.rotatedFlag != 0);
                    }
                }
                break;
            case MovieClip:
                TimelineData.TimelineKey[] keys = item.timeline.keys;
                String[] images = frameImages.get(item);
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].region == null && images[i] != null) {
                        PackageItem image = findItem(images[i]);
                        if (image != null) {
                            keys[i].region = image.region;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * The atlas is normally loaded with the group; when it is still queued (or was never queued),
     * it is finished here, so an image looked up early still gets its region.
     */
    private Texture loadTexture(PackageItem atlas) {
        if (atlas.glTexture == null && assets != null) {
            if (!assets.contains(atlas.fileName)) {
                assets.loadTexture(atlas.fileName);
            }
            atlas.glTexture = assets.finishLoadingAsset(atlas.fileName);
        }
        return atlas.glTexture;
    }

    @Override
    public String toString() {
        return name;
    }
}
