/*
 * Decodes one binary component record from a DataReader into its fields, jumping between sections
 * with seekOffsetTable(0, n). readPackage walks the sections in a fixed order: header, flags,
 * sprite region sets, size constraints, child components, script JSON, branch data and animations.
 * readExtension separately reads type-specific data from section 6. Sprite region sets must be
 * loaded before components, because each component resolves its regions against them, and each
 * animation receives this reader when building its effects.
 */
package com.ui;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class PackageReader {

    ObjectType type;
    SizeConstraints[] sizeConstraints;
    TextureRegionSet[] regionSets;
    AnimationData[] animations;
    int packageId;
    int assetId;
    int sourceWidth;
    int sourceHeight;
    float scaleX, scaleY;
    boolean scaleSet, flagSet;
    int rectX, rectY, rectWidth, rectHeight;
    short branchIndex;
    boolean branchEnabled;
    JsonValue jsonData;
    ExtReader extension;
    ObjectData[] components;

    /**
     * Option byte 2 reads through section 7 and then restores the saved position, so the header
     * section resumes right after this byte; option 1 sets flagSet, and any other value changes
     * nothing.
     */
    private void readFlags(DataReader data) {
        byte opt = data.readByte();
        if (opt == 2) {
            int pos = data.getPosition();
            data.seekOffsetTable(0, 7);
            data.readByte();
            data.readByte();
            data.readInt();
            if (data.readFlag()) {
                data.readInt();
                data.readInt();
                data.readInt();
                data.readInt();
            }
            data.readStringRef();
            data.readStringRef();
            data.readStringRef();
            data.readStringRef();
            data.setPosition(pos);
        } else if (opt == 1) {
            flagSet = true;
        }
    }

    /**
     * Each set is prefixed by a short byte length, and jumping to next skips whatever set.read
     * left unread: a length of 12 that leaves the position at 102 gives next 114. A count of zero
     * or less leaves regionSets null.
     */
    void readSprites(DataReader r) {
        r.seekOffsetTable(0, 1);
        short c = r.readShort();
        if (c <= 0) {
            return;
        }
        regionSets = new TextureRegionSet[c];
        for (int i = 0; i < c; ++i) {
            int next = r.readShort() + r.getPosition();
            TextureRegionSet set = new TextureRegionSet();
            set.read(r);
            regionSets[i] = set;
            r.setPosition(next);
        }
    }

    void readPackage(DataReader r, UiPackage site) {
        r.seekOffsetTable(0, 0);
        packageId = r.readInt();
        assetId = r.readInt();
        if (r.readFlag()) {
            // Four ints are read, but only the second and fourth are kept, as source width and
            // height.
            r.readInt();
            sourceWidth = r.readInt();
            r.readInt();
            sourceHeight = r.readInt();
        }
        if (r.readFlag()) {
            scaleX = r.readFloat();
            scaleY = r.readFloat();
            scaleSet = r.readFlag();
        }
        if (r.readFlag()) {
            rectX = r.readInt();
            rectY = r.readInt();
            rectWidth = r.readInt();
            rectHeight = r.readInt();
        }
        readFlags(r);
        if (r.readFlag()) {
            r.skip(8);
        }
        readSprites(r);
        r.seekOffsetTable(0, 3);
        // The count is a signed byte, so a stored count above 127 reads as negative and no
        // constraints array is built.
        byte childCount = r.readByte();
        if (childCount > 0) {
            sizeConstraints = new SizeConstraints[childCount];
            for (int i = 0; i < childCount; ++i) {
                SizeConstraints d = new SizeConstraints();
                d.read(r);
                sizeConstraints[i] = d;
            }
        }
        readComponents(r, site);
        r.seekOffsetTable(0, 4);
        String scripts = r.readStringRef();
        if (scripts != null) {
            jsonData = new JsonReader().parse(scripts);
        }
        // Section 4 is sought again so that the branch data is read at a fixed offset inside it,
        // however far the script read advanced.
        r.seekOffsetTable(0, 4);
        r.skip(2);
        r.readFlag();
        branchIndex = r.readShort();
        // A branch index of -1 means no branch, and branchEnabled keeps its previous value.
        if (branchIndex != -1) {
            branchEnabled = r.readFlag();
        }
        r.seekOffsetTable(0, 5);

        short animCount = r.readShort();
        if (animCount > 0) {
            animations = new AnimationData[animCount];
            for (int k = 0; k < animCount; ++k) {
                // Animations use the same length-prefixed layout as the sprite sets, so a read of
                // the wrong size cannot shift the next entry.
                int next = r.readShort() + r.getPosition();
                AnimationData data = new AnimationData();
                data.read(r);
                data.buildEffects(this);
                animations[k] = data;

                r.setPosition(next);
            }
        }
    }

    /**
     * Reads each child component from its own length-prefixed block, whose offset table is
     * addressed from the block start pos; after the component reads itself, the reader jumps to
     * pos + len. A non-null item reference is resolved in the package named by resourceName, or in
     * site itself when that name is null, and an unknown package name throws FuiException.
     */
    private void readComponents(DataReader source, UiPackage site) {
        source.seekOffsetTable(0, 2);
        int count = source.readUnsignedShort();
        if (count <= 0) {
            return;
        }
        ObjectType[] types = ObjectType.values();
        components = new ObjectData[count];
        for (int i = 0; i < count; ++i) {
            ObjectData c = new ObjectData();
            components[i] = c;
            short len = source.readShort();
            int pos = source.getPosition();
            source.seekOffsetTable(pos, 0);
            // The type byte is an ObjectType ordinal; an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            ObjectType newType = types[source.readByte()];
            String resPkgRef = source.readStringRef();
            String resourceName = source.readStringRef();
            PackageItem def = null;
            if (resPkgRef != null) {
                UiPackage tmp = resourceName != null ? site.packageMap.get(resourceName) : site;
                if (tmp == null) {
                    throw new FuiException("not found UIPackage:" + resourceName);
                }
                def = tmp.findItem(resPkgRef);
            }
            c.definition = def;
            c.actorType = newType;
            c.className = newType.name();
            c.read(source, pos);
            c.resolveRegions(regionSets);
            source.setPosition(pos + len);
        }
    }

    /**
     * Index 0 clears type and extension. Otherwise the index is an ObjectType ordinal, and only
     * Button and ProgressBar read section 6; other types set type but leave extension as it was.
     */
    void readExtension(int packageItemIndex, DataReader reader) {
        if (packageItemIndex == 0) {
            type = null;
            extension = null;
            return;
        }
        ObjectType objectType = ObjectType.values()[packageItemIndex];
        type = objectType;
        if (objectType == ObjectType.Button) {
            reader.seekOffsetTable(0, 6);
            var b = new ButtonExtReader();
            extension = b;
            b.read(reader);
        } else if (objectType == ObjectType.ProgressBar) {
            reader.seekOffsetTable(0, 6);
            ValueDisplayExtReader d = new ValueDisplayExtReader();
            extension = d;
            d.read(reader);
        }
    }

    interface ExtReader {

        void read(DataReader source);
    }

    /**
     * Reads in stream order the mode byte, the sound name, a float that is read past, the down
     * frame and the click scale.
     */
    static class ButtonExtReader implements ExtReader {

        int mode;
        String soundName;
        float clickScale;
        int downFrame;

        @Override
        public void read(DataReader reader) {
            mode = reader.readByte();
            soundName = reader.readStringRef();
            reader.readFloat();
            downFrame = reader.readByte();
            clickScale = reader.readFloat();
        }

    }

    static class ValueDisplayExtReader implements ExtReader {

        @Override
        public void read(DataReader reader) {
            ValueDisplayMode mode;
            mode = ValueDisplayMode.values()[reader.readByte()];
            boolean x = reader.readFlag();
        }
    }
}
