/*
 * Decodes one object's binary record into fields, then builds a reader for its widget type. read
 * visits the offset table's sections in a fixed order: 0 holds the base properties and optional
 * JSON, 3 a list of SizeConstraints, 1 the layer, 2 the child nodes, and 4 component name/index
 * pairs; section 6 can override the type. actorType must be set before read, and for components
 * definition must be set too. resolveRegions later fills the children's index tables from the
 * texture sets.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class ObjectData
{
    ActionHandler widget;
    ObjectType actorType;
    PackageItem definition;

    String componentNames[];
    int[] componentIndices;

    String name;
    String label;
    String className;
    ElementProps props;
    String jsonText;

    float posX = 0;
    float posY = 0;
    Vector2 size;
    Triplet shadow = null;
    Vector2 scale;
    Vector2 skew;
    Vector2 pivot;
    boolean clipped = false;
    float alpha = 1;
    float rotation = 0;
    boolean touchable = true;
    boolean enabledFlag = false;
    BlendMode blendMode = BlendMode.Normal;

    int layer;

    SizeConstraints[] events;
    NodeData[] children;

    void read(DataReader stream, int offset)
    {
        // The fields of section 0 are read strictly in sequence, so these reads must keep this
        // order.
        stream.seekOffsetTable(offset, 0);

        stream.skip(5);
        name = stream.readStringRef();
        label = stream.readStringRef();
        posX = stream.readInt();
        posY = stream.readInt();
        // Each optional group comes after a flag; when a group is absent its field stays null.
        if (stream.readFlag())
            size = new Vector2(stream.readInt(), stream.readInt());
        if (stream.readFlag())
        {
            shadow = new Triplet();
            // One int is discarded, and the next three fill the triplet in reverse order, third
            // first.
            stream.readInt();
            shadow.third = stream.readInt();
            shadow.second = stream.readInt();
            shadow.first = stream.readInt();
        }

        if (stream.readFlag())
            scale = new Vector2(stream.readFloat(), stream.readFloat());
        if (stream.readFlag())
            skew = new Vector2(stream.readFloat(), stream.readFloat());
        // clipped is present only together with pivot; otherwise it stays false.
        if (stream.readFlag())
        {
            pivot = new Vector2(stream.readFloat(), stream.readFloat());
            clipped = stream.readFlag();
        }

        alpha = stream.readFloat();
        rotation = stream.readFloat();

        touchable = stream.readFlag();
        // This flag is read only to move the stream forward.
        stream.readFlag();

        enabledFlag = stream.readFlag();

        // The byte indexes BlendMode.values() directly.
        blendMode = BlendMode.values()[stream.readByte()];

        int filterType = stream.readByte();
        // Filter type 1 carries four floats, which are consumed but not stored.
        if (filterType == 1)
        {
            stream.readFloat();
            stream.readFloat();
            stream.readFloat();
            stream.readFloat();
        }

        // Only the five listed JSON keys are copied into props; every key stays reachable through
        // props.json.
        jsonText = stream.readStringRef();
        if (jsonText != null)
        {
            JsonReader reader = new JsonReader();
            JsonValue jsonValue = reader.parse(jsonText);

            props = new ElementProps();
            props.json = jsonValue;
            for (JsonValue entry : jsonValue)
            {
                switch (entry.name)
                {
                    case "className":
                        props.className = entry.asString();
                        break;

                    case "autoRemove":
                        props.autoRemove = entry.asBoolean();
                        break;

                    case "debug":
                        props.debug = entry.asBoolean();
                        break;

                    case "fileName":
                        props.fileName = entry.asString();
                        break;

                    case "repeatDelay":
                        props.repeatDelay = entry.asFloat();
                        break;
                }
            }
            // A className given in the JSON replaces the className field.
            if (props.className != null)
                className = props.className;
        }

        // Section 3 starts with a count byte; a count of zero leaves events null.
        stream.seekOffsetTable(offset, 3);
        int itemCount = stream.readByte();
        if (itemCount > 0)
        {
            events = new SizeConstraints[itemCount];
            for (int i = 0; i < itemCount; i++)
            {
                events[i] = new SizeConstraints();
                events[i].read(stream);
            }
        }

        stream.seekOffsetTable(offset, 1);

        // The string reference before the layer is discarded.
        stream.readStringRef();

        layer = stream.readShort();

        stream.seekOffsetTable(offset, 2);
        // Each child has a short length prefix, counted from just after that prefix; seeking to
        // nextPos after each child keeps the stream aligned whatever NodeData.read consumes.
        itemCount = stream.readShort();
        if (itemCount > 0)
        {
            children = new NodeData[itemCount];

            for (int i = 0; i < itemCount; i++)
            {
                int nextPos = stream.readShort();
                nextPos += stream.getPosition();

                NodeData node = new NodeData();
                children[i] = node;
                node.read(stream, 0);

                stream.setPosition(nextPos);
            }
        }

        // Only Component objects read section 4: one short is skipped, then a short count, then
        // name and index string pairs; an index string that is not a number throws
        // NumberFormatException.
        if(actorType==ObjectType.Component){
            stream.seekOffsetTable(offset, 4);
            stream.readShort();
            itemCount = stream.readShort();

            if (itemCount > 0)
            {
                componentNames = new String[itemCount];
                componentIndices= new int[itemCount];

                for (int i = 0; i < itemCount; i++)
                {
                    componentNames[i] = stream.readStringRef();
                    componentIndices[i]=Integer.parseInt(stream.readStringRef());
                }
            }
        }

        int typeIndex = actorType.ordinal();
        // When section 6 is present, its type byte is kept only if it matches the type of the
        // definition's owner; otherwise typeIndex becomes -1 and no widget is built.
        if (actorType == ObjectType.Component && stream.seekOffsetTable(offset, 6))
        {
            typeIndex = stream.readByte();
            ObjectType definedType = definition.owner.type;
            if (definedType == null || definedType.ordinal() != typeIndex)
                typeIndex = -1;
        }

        if (typeIndex != -1)
        {
            // Types without a case here leave widget null, so nothing more is read for them.
            switch (ObjectType.values()[typeIndex])
            {
                case Image:
                    widget = new FillAction();
                    break;
                case Button:
                    widget = new ButtonData();
                    break;
                case Text:
                    widget = new TextItemReader();
                    break;
                case List:
                    widget = new WidgetData();
                    break;
                case Group:
                    widget =new GroupWidget();
                    break;
                case Loader:
                    widget =new StyleReader();
                    break;
                case Label:
                    widget =new LabelDataReader();
                    break;
                case ProgressBar:
                    widget =new ProgressBarReader();
                    break;
                case MovieClip:
                    widget =new FillModeReader();
                    break;
            }

            if (widget != null)
                widget.apply(stream, offset);
        }
    }

    /**
     * Sets each child's flags to the name count of the region set chosen by node.version, and maps
     * each childIds entry through idToIndex, with -1 for unknown ids; a null argument or no
     * children does nothing.
     */
    void resolveRegions(TextureRegionSet[] regionSets){
        if(regionSets==null||children==null)
            return;

        for(int i = 0; i < this.children.length; ++i) {
            NodeData node = this.children[i];
            TextureRegionSet set= regionSets[node.version];
            node.flags = set.names.length;
            if (node.childTags != null) {
                for(int j = 0; j < node.childTags.length; ++j) {
                    node.childTags[j] = set.idToIndex.get(node.childIds[j], -1);
                }
            }
        }
    }

    /**
     * Boxed fields stay null when their JSON key is absent.
     */
    static class ElementProps
    {
        String className;
        Boolean autoRemove;
        Boolean debug;
        Float repeatDelay;
        String fileName;
        JsonValue json;
    }
}
