/*
 * Shows content named by a url in one child actor and keeps that child sized and aligned inside
 * this actor's transform. The child comes from loadContent: either a package item looked up by url
 * or, for a url ending in .png or .jpg, a texture label. updateLayout then either passes the
 * child's originX and originY to this actor's setScale (fillFromSource) or fits the child with
 * applyFill, and updateAlign places it. A scale listener on the child and the notifyScaleChanged
 * override rerun layout when either size changes. Color, region lookups and findActor go to the
 * child when there is one.
 */
package com.ui;

public class GLoader extends SceneActor {
    private boolean keepAspect;
    private boolean fillFromSource;
    private String url;
    private AutoSizeType autoSize;
    private SceneActor content;
    private VerticalAlign verticalAlign;
    private AlignType align;

    /**
     * Left and Top have no case, so x and y stay 0; Center and Middle use half the box size, Right
     * and Bottom use the full size.
     */
    private void updateAlign() {
        if (this.content == null)
            return;

        float x = 0.0F;
        float y = 0.0F;
        switch(this.align) {
            case Center:
                x = LayoutUtils.adjustCenterX(this.content, this.transform.width * 0.5F);
                break;
            case Right:
                x = LayoutUtils.adjustTopInset(this.content, this.transform.width);
        }

        switch(this.verticalAlign) {
            case Middle:
                y = LayoutUtils.adjustBottomInset(this.content, this.transform.height * 0.5F);
                break;
            case Bottom:
                y = LayoutUtils.adjustLeftEdge(this.content, this.transform.height);
        }

        this.content.setPositionXY(x, y);
    }

    private void updateLayout() {
        SceneActor current = this.content;
        if (current == null)
            return;
        if (this.fillFromSource) {
            // Here this actor takes the child's source size instead of fitting the child to the
            // box.
            this.setScale(current.originX, current.originY);
            this.updateAlign();
        } else {
            this.applyFill();
            this.updateAlign();
        }

    }

    /**
     * The new child is stored in content, but any child already there is left in place; onNameSet
     * removes the old one before calling this.
     */
    private void loadContent(boolean fromImage) {
        if (fromImage) {
            TextureLabel spriteLabel = new TextureLabel(this.url);
            this.addChild(spriteLabel);
            spriteLabel.setAnimated(true);
            this.content = spriteLabel;
        } else {
            this.content = this.obtainAndAdd(this.url);
        }
        this.content.setColor(this.color);
        this.content.setDebugCascade(this.debugEnabled);
        // Sharing the child's name map with this actor lets name lookups reach the child's parts.
        this.namedChildren = this.content.namedChildren;
        // Any change to the child's scale reruns layout and alignment.
        this.content.addScaleListener((actor) -> {
            this.updateLayout();
            this.updateAlign();
        });
    }

    /**
     * Picks the axis to match, then sizes the child. Example: source 200x100 in a 100x100 box
     * gives matchedWidth 200 and matchedHeight 50 and starts as ScaleMatchWidth. With Scale, 50 is
     * not over 100, so it stays ScaleMatchWidth and the child becomes 100x50. With ScaleNoBorder
     * it switches to ScaleMatchHeight and the child becomes 200x100, covering the box.
     */
    private void applyFill() {
        SceneActor current = this.content;
        if (current == null)
            return;

        // The child's originX and originY are used as its source width and height.
        float sourceWidth = current.originX;
        float sourceHeight = current.originY;
        float matchedWidth = sourceWidth * this.transform.height / sourceHeight;

        float matchedHeight = sourceHeight * this.transform.width / sourceWidth;
        AutoSizeType fillType;
        // The first guess compares the box's shape with the source's shape.
        if (this.transform.width >= this.transform.height) {
            if (sourceWidth < sourceHeight)
                fillType = AutoSizeType.ScaleMatchHeight;
            else
                fillType = AutoSizeType.ScaleMatchWidth;
        } else {
            if (sourceHeight < sourceWidth)
                fillType = AutoSizeType.ScaleMatchHeight;
            else
                fillType = AutoSizeType.ScaleMatchWidth;

        }

        // Scale keeps the fitted size inside the box, while ScaleNoBorder picks the axis whose
        // fitted size overflows, so the box is covered.
        switch(this.autoSize) {
            case Scale:
                if (fillType == AutoSizeType.ScaleMatchWidth) {
                    if (matchedHeight > this.transform.height)
                        fillType = AutoSizeType.ScaleMatchHeight;
                    else
                        fillType = AutoSizeType.ScaleMatchWidth;
                } else if (matchedWidth > this.transform.width)
                    fillType = AutoSizeType.ScaleMatchWidth;
                else
                    fillType = AutoSizeType.ScaleMatchHeight;
                break;
            case ScaleMatchWidth:
                fillType = AutoSizeType.ScaleMatchWidth;
                break;
            case ScaleMatchHeight:
                fillType = AutoSizeType.ScaleMatchHeight;
                break;
            case ScaleNoBorder:
                if (fillType == AutoSizeType.ScaleMatchWidth) {
                    if (matchedHeight > this.transform.height) {
                        fillType = AutoSizeType.ScaleMatchWidth;
                    } else
                        fillType = AutoSizeType.ScaleMatchHeight;
                } else if (matchedWidth > this.transform.width)
                    fillType = AutoSizeType.ScaleMatchHeight;
                else
                    fillType = AutoSizeType.ScaleMatchWidth;
                break;
            case ScaleFree:
                fillType = AutoSizeType.ScaleFree;
                break;
            default:
                fillType = AutoSizeType.None;
                break;
        }

        float scaleX = this.content.getScaleX();
        float scaleY = this.content.getScaleY();
        float height;
        float width;
        switch(fillType) {
            case ScaleMatchHeight:
                // With keepAspect and a box larger than the source on this axis, the child's
                // current scale values are used instead.
                if (!this.keepAspect || this.transform.height <= this.content.originY) {
                    height = this.transform.height;
                    width = height * sourceWidth / sourceHeight;
                } else {
                    width = scaleX;
                    height = scaleY;
                }
                break;
            case ScaleMatchWidth:
                if (!this.keepAspect || this.transform.width <= this.content.originX) {
                    width = this.transform.width;
                    height = width * sourceHeight / sourceWidth;
                } else {
                    height = scaleY;
                    width = scaleX;
                }
                break;
            case ScaleFree:
                width = this.transform.width;
                height = this.transform.height;
                // With keepAspect, each axis is clamped to the source size, so the child is never
                // enlarged.
                if (this.keepAspect) {
                    if (width > sourceWidth)
                        width = sourceWidth;

                    if (this.transform.height > sourceHeight)
                        height = sourceHeight;
                }
                break;
            default:
                height = scaleY;
                width = scaleX;
        }
        // Dividing by the child's scale makes size times scale equal the computed width and
        // height.
        this.content.setSize(width / this.content.getScaleX(), height / this.content.getScaleY());
    }

    @Override
    public void onNameSet(String s) {
        // A null url when none is set, or the same url again, changes nothing.
        if (s == null && this.url == null)
            return;

        if (this.url != null && this.url.equals(s))
            return;

        this.url = s;
        String packageItemName = null;
        PackageItem item = null;
        if (s != null) {
            item = context.sceneManager.getItemByUrl(s);
        }

        if (item != null) {
            // The package item name is set only when the url resolves to an item; after this, a
            // null name means no item was found.
            packageItemName = s;
        }

        // For a Sprite item, an existing texture label is renamed in place instead of being
        // rebuilt.
        if (item != null && item.type.equals("Sprite") && this.content instanceof TextureLabel) {
            this.content.onNameSet(packageItemName);
            return;
        }

        // The old child is removed before a new one loads, and namedChildren is cleared with it.
        if (this.content != null) {
            this.content.remove();
            this.content = null;
            this.namedChildren = null;
        }

        // A package item wins; otherwise only a url ending in .png or .jpg loads an image, and
        // anything else leaves no child, so the layout calls below return early.
        if (packageItemName != null && !packageItemName.isEmpty()) {
            this.loadContent(false);
        } else if (this.url != null && (this.url.endsWith(".png") || this.url.endsWith(".jpg"))) {
            this.loadContent(true);
        }

        this.updateAlign();
        this.updateLayout();
    }

    @Override
    public String getDescription() {
        return this.url;
    }

    public SceneActor getContent() {
        return this.content;
    }

    @Override
    protected void notifyScaleChanged() {
        super.notifyScaleChanged();
        this.updateLayout();
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        if (this.content != null) {
            this.content.setColor(color);
        }
    }

    @Override
    public ShaderEntry loadRegion(String s) {
        // Goes to the child when one exists, otherwise to the base class.
        return this.content != null ? this.content.loadRegion(s) : super.loadRegion(s);
    }

    @Override
    void applyData(ObjectData data) {
        super.applyData(data);
        ActionHandler widget = data.widget;
        if (widget != null) {
            // The widget is read as a StyleReader: text is the url, maxLength the color, wordWrap
            // fillFromSource and shadowed keepAspect.
            StyleReader style = (StyleReader)widget;
            if (style.text != null) {
                this.url = style.text;
                this.loadContent(false);
            }

            if (style.hasMaxLength) {
                this.setColor(style.maxLength);
            }
            align = style.align;
            verticalAlign = style.verticalAlign;
            autoSize = style.autoSize;
            fillFromSource = style.wordWrap;
            keepAspect = style.shadowed;
            // Layout runs once, after every style field has been copied.
            this.updateLayout();
        }
    }

    @Override
    public SceneActor findActor(String... paths) {
        if (paths != null) {
            if (this.content != null) {
                SceneActor current = this.content;
                for (int i = 0; i < paths.length; i++) {
                    if (current.namedChildren == null)
                        return null;
                    current = current.namedChildren.get(paths[i]);
                    if (current == null)
                        return null;

                }
                return current;
            }
        }
        return null;
    }

    @Override
    public ShaderEntry setRegionWithOptions(String name, boolean firstFlag, boolean secondFlag) {
        return this.content != null ? this.content.setRegionWithOptions(name, firstFlag, secondFlag) : super.setRegionWithOptions(name, firstFlag, secondFlag);
    }
}
