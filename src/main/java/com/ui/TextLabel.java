/*
 * Turns a string into per-character quads for the shared quad batch, picking a glyph font from
 * package items and optionally from localized, placeholder-filled templates. Text changes go
 * through setTextInternal, which counts visible characters, resolves glyphs and runs layout to
 * measure the block and size the actor. markClean later writes colors, UVs and world-space
 * positions into the vertex array, and onBeforeDraw hands that array to the stack's renderer.
 * applyData configures font, size, spacing, sizing mode and alignment from widget data.
 * onInputEvent swaps in the translation for the current language.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

/**
 * Draws a string as one textured quad per visible character. Geometry is rebuilt only when
 * contentDirty is set, and positions are recomputed when the transform's change stamp moves.
 */
public class TextLabel extends SceneActor {

    private Texture texture;
    /**
     * Values 0, 1 or 2; in fit sizing modes, 1 centres the text and 2 moves it to the far edge of
     * the space given by originX and originY.
     */
    private byte horizontalAlign = 0;
    private byte verticalAlign = 0;
    /**
     * Holds 20 floats per visible glyph and may be longer than needed, since markClean reallocates
     * only on growth or when more than 8 quads would be wasted.
     */
    private float[] vertices = new float[0];
    /**
     * layout stores each line's tallest glyph lineHeight here, in font units, one slot per line
     * counted by rebuildGlyphs.
     */
    private FloatArray lineWidths = new FloatArray();
    /**
     * Only the first glyphCount entries are valid; the array is reallocated when too small or more
     * than 16 entries too long.
     */
    private Glyph[] glyphs = new Glyph[0];
    private GlyphFont font;
    private int fontStyle;
    private int fontSize;
    String text = "";
    /**
     * Source string for substitutions and the key into shared localized texts; text is what is
     * drawn.
     */
    String template;
    private boolean contentDirty = false; //content stale (rebuild geometry)
    private float contentWidth;
    private float contentHeight;
    private int glyphCount = 0;
    private int visibleCount = 0;// visible chars (excl ' '/'\n')
    private float lineSpacing = 3;
    /**
     * Target size in pixels; geometry uses scale / font.size, so 24 with a 48-unit font gives 0.5.
     */
    private float scale = 24;
    private int srcBlend = GL20.GL_SRC_ALPHA;
    private int dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private boolean formatted;
    public boolean substitutionEnabled;
    GameApp.LocalizedEntry localizedEntry;
    public ObjectMap<String, Object> substitutions;
    private String styleName;
    /**
     * 1 passes content width and height plus gaps to setScale, 2 passes only the height to
     * setScaleY, and 0 and 3 shrink the text in markClean to fit originX.
     */
    private int sizingMode = 1;

    public void setStyleName(String styleName){
        applyStyleName(styleName);
    }

    private void applyStyleName(String key){
        // Looks the style up only when the key differs from the one already applied.
        if(styleName==null || !styleName.equals(key)) {
            applyStyle(context.sceneManager.getItemByUrl(key));
        }
    }

    private void rebuildGlyphs(){
        // Reallocating only on growth or on shrinking by more than 16 avoids churn when the text
        // length changes slightly.
        int delta = glyphCount-glyphs.length;
        if(delta > 0 || delta < -16){
            glyphs = new Glyph[glyphCount];
        }
        Glyph g;
        int lines = 1;
        for(int i=0;i<glyphCount;i++){
            g = font.glyphs.get(text.charAt(i));
            // Characters absent from the font fall back to missingGlyph, which is logged when
            // LayoutUtils logging is on.
            if (g == null) {
                 g = font.missingGlyph;
                if(LayoutUtils.loggingEnabled) {
                    LayoutUtils.log("TextField",   new Object[]{"lost:"+text.charAt(i)});
                }
            }
            // The line count comes from glyph codes, so it must agree with the '\n' checks in
            // layout and markClean.
            if(g.code=='\n'){
                lines++;
            }
            glyphs[i] = g;
        }
        lineWidths.setSize(lines);
    }

   private void applyStyle(PackageItem item){
       if (item == null) return;

       if(styleName==null || !styleName.equals(item.url)) {
           styleName = item.url;
           font = item.glyphFont;
           texture = font.texture;
           contentDirty = true;
       }
   }

    private void layout() {
        GlyphFont font = this.font;
        float scale = this.scale / font.size;
        float spaceWidth = (font.spaceGlyph.advance * scale);
        if(!font.ready){
            spaceWidth = (float)Math.ceil((font.spaceGlyph.advance * scale) * scale);
        }
        int ln = 0;
        float lineHeight = 0f;
        int column = 0;
        float maxWidth = 0f;
        float ww = 0f;
        float w;
        Glyph g;
        char code;
        Glyph g2;

        float gz;
        for (int i = 0; i < glyphCount; i++) {
            g = glyphs[i];
            code = g.code;
            if (code == '\n') {
                // A line with no glyphs still takes font.size, so blank lines occupy
                // vertical space.
                if (lineHeight == 0) {
                    lineHeight = font.size;
                }
                lineWidths.items[ln] = lineHeight;
                ln++;
                lineHeight = 0;
                column = 0;
                ww = 0;
                continue;
            }
            gz = g.lineHeight;
            // A line's first glyph is shifted left by its own offsetX, unless the glyph is flagged
            // dirty.
            if (column == 0) {
                if(g.dirty){
                    w = 0;
                }
                else {
                    w = -g.offsetX * scale;
                }
            } else {
                // Otherwise the gap comes from the previous glyph: its advance plus kerning
                // against this code, or spaceWidth after a space.
                g2 = glyphs[i-1];
                if(g2.code==' '){
                    w = spaceWidth;
                }
                else {
                    w = (g2.advance + g2.lookup(code)) * scale;
                }
            }
            // Only the last glyph of the whole text adds its own advance; with scale 0.5, "AB"
            // where A has offsetX 2, advance 20 and kerning -1 to B, and B has advance 18, gives
            // -1 + 9.5 + 9 = 17.5.
            if (i == glyphCount-1) {
                if(g.code==' '){
                    w+=spaceWidth;
                }
                else {
                    w += g.advance * scale;
                }
            }
            ww += w;
            if (ww > maxWidth) {
                maxWidth = ww;
            }
            if (gz > lineHeight) {
                lineHeight = gz;
            }
            column++;
        }
        // The final line has no trailing '\n', so its height is stored here.
        lineWidths.items[ln] = lineHeight;
        // With several lines, heights are summed and lineSpacing in pixels is converted to font
        // units; two 40-unit lines, spacing 3 and scale 0.5 give 80 + 6 = 86 units, i.e. 43
        // pixels.
        if (ln != 0) {
            lineHeight = 0;
            for (int i = 0; i < lineWidths.size; i++) {
                lineHeight += lineWidths.items[i];
            }
            lineHeight += (lineWidths.size - 1) * lineSpacing / scale;
        }
        contentWidth = maxWidth;
        contentHeight = lineHeight* scale;
        float ww2 = contentWidth;
        float hh = contentHeight;
        // Font gaps pad both sides before the size is applied.
        ww2 += font.gapX*2;
        hh += font.gapY*2;

        if(sizingMode==1){
            setScale(ww2, hh);
        }
        else if(sizingMode==2){
            setScaleY(hh);
        }
    }


    @Override
    public void markClean(){
        // each quad holds 4 vertices of 5 floats: x, y, color, u, v
        if(contentDirty){
            int delta = visibleCount-this.vertices.length/20;
            if(delta>0||delta<-8){
                this.vertices = new float[visibleCount*20];
            }
            // A new or resized array has no colours, so the colour pass below is forced.
            dirty = true;
        }
        if(dirty){
            dirty = false;
            float[] elements = this.vertices;
            int quad=0;
            while(quad < visibleCount){
                int ii = quad*20;
                // packedColor is stored as raw float bits in slot 2 of each of the four vertices.
                float color = Float.intBitsToFloat(packedColor);
                elements[ii+2] = color;
                elements[ii+7] = color;
                elements[ii+12] = color;
                elements[ii+17] = color;
                quad++;
            }
        }
        if (this.cacheVersion == this.transform.worldVersion && !contentDirty) {
            return;
        }
        this.cacheVersion = this.transform.worldVersion;
        float[] elements = this.vertices;
        int nonSpaceCount = 0;
        if (contentDirty) {
            contentDirty = false;
            // UVs are written in the same order the position loop uses, skipping spaces and '\n',
            // so quad k in both passes belongs to the same glyph.
            for(int j=0;j< glyphCount;j++){
                if(glyphs[j].code==' ' || glyphs[j].code=='\n'){
                    continue;
                }
                glyphs[j].region.writeUVs(elements, nonSpaceCount*20);
                nonSpaceCount++;
            }
        }
        if(visibleCount<0){
            return;
        }
        AffineMatrix mat = this.transform.worldMatrix;
        GlyphFont font = this.font;
        float scale = this.scale / font.size;
        float spaceWidth = (font.spaceGlyph.advance * scale);
        if(!font.ready){
            spaceWidth = (float)Math.ceil((font.spaceGlyph.advance * scale) * scale);
        }
        float offX = 0f;
        float offY = 0f;
        float mat_m00 = mat.m00;
        float mat_m10 = mat.m10;
        float mat_m01 = mat.m01;
        float mat_m11 = mat.m11;
        float st_m02 = mat.m02;
        float st_m12 = mat.m12;
        float i0_x1;
        float i0_y1;
        Glyph g;
        Glyph g2;
        char code;
        offX = font.gapX;
        offY = font.gapY;

        // Fit modes shrink scale and spaceWidth so the text fits originX minus both gaps; originX
        // 100, gapX 5 and contentWidth 180 give sc = 90 / 180 = 0.5, and a wider space never
        // enlarges the text.
        if(sizingMode==3 || sizingMode==0) {

            float ww = this.originX - font.gapX*2;
            float sc = 1;
            if(this.contentWidth>ww){
                sc = ww / this.contentWidth;
            }
            scale *= sc;
            spaceWidth *= sc;
            // Alignment spends the width left over after the scaled content: 1 splits it evenly,
            // and 2 puts all of it, plus one gapX, before the text.
            if(horizontalAlign==1){
                offX += (this.originX-font.gapX*2 - this.contentWidth*sc)/2;
            }
            else if(horizontalAlign==2){
                offX += (this.originX-font.gapX*2 - this.contentWidth*sc + font.gapX);
            }
            // Vertical centring also subtracts font.offsetY times contentHeight, scaled, from the
            // leftover height.
            if(verticalAlign==1){
                offY += (this.originY-font.gapY*2 - (this.contentHeight + font.offsetY* this.contentHeight)*sc)/2;
            }
            else if(verticalAlign==2){
                offY += (this.originY-font.gapY*2 - this.contentHeight*sc + font.gapY);
            }
        }
        int ln = 0;
        float lineWidth = 0;
        float lineX = offX;
        float lineY = offY;
        float kern;
        nonSpaceCount = 0;
        for(int i=0;i<glyphCount;i++){
            g = glyphs[i];
            lineWidth = (this.lineWidths.items[ln]);
            code = g.code;
            if (code == '\n') {
                // A newline advances y by the line's height in pixels plus lineSpacing and
                // restarts x at gapX.
                lineY += lineWidth * scale + this.lineSpacing;
                lineX = font.gapX;
                ln++;
                continue;
            }
            // Kerning matches layout so measured and drawn widths agree; a space's own width is
            // added when the next glyph sees it as its predecessor.
            if (i == 0 || glyphs[i-1].code == '\n') {
                if(g.dirty){
                    kern = 0;
                }
                else {
                    kern = -g.offsetX * scale;
                }
            } else {
                g2 = glyphs[i-1];
                if(g2.code==' '){
                    kern = spaceWidth;
                }
                else {
                    kern = (g2.advance + g2.lookup(code)) * scale;
                }
            }
            lineX += kern;

            // Spaces advance the pen but produce no quad.
            if(g.code==' '){
                continue;
            }

            // One corner comes from the glyph offsets and the opposite one lies after its width
            // and height, all scaled.
            i0_x1 = (lineX + g.offsetX*scale);
            float i0_y1f = g.offsetY*scale;
            i0_y1 = lineY + i0_y1f;
            float i1_x1 = i0_x1 + g.width*scale;
            float i1_y1 = i0_y1 + g.height*scale;
            int ii = nonSpaceCount*20;
            // Corners go through the affine world matrix into slots 0, 5, 10 and 15 for x and the
            // slot after each for y, in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1).
            elements[ii] = mat_m00 * i0_x1 + mat_m01 * i0_y1 + st_m02;
            elements[ii+ 1] = mat_m10 * i0_x1 + mat_m11 * i0_y1 + st_m12;
            elements[ii+ 5] = mat_m00 * i1_x1 + mat_m01 * i0_y1 + st_m02;
            elements[ii+ 6] = mat_m10 * i1_x1 + mat_m11 * i0_y1 + st_m12;
            elements[ii+ 10] = mat_m00 * i1_x1 + mat_m01 * i1_y1 + st_m02;
            elements[ii+ 11] = mat_m10 * i1_x1 + mat_m11 * i1_y1 + st_m12;
            elements[ii+ 15] = mat_m00 * i0_x1 + mat_m01 * i1_y1 + st_m02;
            elements[ii+ 16] = mat_m10 * i0_x1 + mat_m11 * i1_y1 + st_m12;
            LayoutUtils.transformBox(vertices, ii, context.stage.projection);
            nonSpaceCount++;
        }
    }

    @Override
    void applyBehavior(PackageItem item) {
        applyStyle(item);
        // Sets the target size to the font's own size, making the geometry factor 1.
        scale = font.size;
    }

    public void setText(String text){
        if (text == null) text = "";

        // Unchanged text returns early, skipping glyph and layout work.
        if(this.text!=null && this.text.equals(text)) return;

        setTextInternal(text);

        // With a localization entry, the new text becomes the template and the translation for the
        // current language is applied, which may replace what was just set.
        if(localizedEntry!=null) {
            this.template = text;
            onInputEvent(localizedEntry, false);
        }
    }

    /**
     * A font must already be applied, since rebuildGlyphs reads its glyphs; glyphs are resolved
     * before layout because layout reads them and the line slots.
     */
    void setTextInternal(String text){
        this.text = text;
        this.glyphCount = text.length();
        this.contentDirty = true;
        visibleCount = 0;
        for(int i=0;i<glyphCount;i++){
            char code = text.charAt(i);
            if(!(code ==' ' || code =='\n')){
                visibleCount++;
            }
        }
        rebuildGlyphs();
        layout();
    }

    public void setFont(String langCode){
        GameApp.FontConfig f = context.fontConfigs.get(langCode);
        if(f==null){
            f = context.defaultFontConfig;
        }

        PackageItem item = context.sceneManager.getItemByUrl(f.cacheKey);
        // Formatted labels use a key that combines the config's font name and size with this
        // label's fontSize and fontStyle; applyStyle ignores it if it is already the current
        // style.
        if(formatted) {
            String key = LayoutUtils.joinKey(f.fontName, f.fontSize, fontSize, fontStyle);
            item = context.sceneManager.getItemByUrl(key);
        }
        applyStyle(item);
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void setTitle(String title) {
        setText(title);
    }

    public void setFontScale(float scale) {
        // Only layout reruns, since glyph lookup does not depend on scale; contentDirty makes
        // markClean rewrite the geometry.
        if(this.scale!=scale) {
            this.scale = scale;
            this.contentDirty = true;
            layout();

        }
    }

    @Override
    void applyData(ObjectData data) {
        super.applyData(data);
        if (data.widget == null) {
            return;
        }

        TextItemReader pj = (TextItemReader) data.widget;

        this.substitutionEnabled = pj.autoSize;
        // The substitution map exists only when enabled, so putSubstitution and applySubstitutions
        // do nothing otherwise.
        if(this.substitutionEnabled){
            this.substitutions = new ObjectMap<>();
        }
        this.formatted = pj.hasShadow;
        this.fontSize = pj.shadowY;
        this.fontStyle = pj.shadowX;
        PackageItem item;

        // Without a font name the default config is used; otherwise a formatted label switches to
        // a variant keyed by the named font's size, but only when that font is ready.
        if (pj.fontName == null) {
            GameApp.FontConfig defaultFont = context.defaultFontConfig;
            String defaultFontKey = defaultFont.cacheKey;
            if (formatted) {
                defaultFontKey = LayoutUtils.joinKey(defaultFont.fontName, defaultFont.fontSize, this.fontSize, this.fontStyle);
            }
            item = context.sceneManager.getItemByUrl(defaultFontKey);
        } else {
            item = context.sceneManager.getItemByUrl(pj.fontName);

            GlyphFont f = item.glyphFont;
            if(f.ready) {
                if (pj.fontName != null) {
                    if (formatted) {
                        String key = LayoutUtils.joinKey(pj.fontName, (int)f.size, this.fontSize, this.fontStyle);
                        item = context.sceneManager.getItemByUrl(key);
                    }
                } else {
                    GameApp.FontConfig defaultFont = context.defaultFontConfig;
                    if (formatted) {
                        String key = LayoutUtils.joinKey(defaultFont.fontName, defaultFont.fontSize, this.fontSize, this.fontStyle);
                        item = context.sceneManager.getItemByUrl(key);
                    }
                }
            }
        }
        // The style must be applied before setText, because glyph resolution and layout read the
        // font.
        applyStyle(item);

        this.scale = pj.fontSize;
        this.lineSpacing = pj.leading;
        short padding = pj.letterSpacing;
        boolean wrap = pj.wordWrap;
        this.sizingMode = pj.overflow;
        this.template = pj.text;
        this.horizontalAlign = pj.align;
        this.verticalAlign = pj.valign;

        // Width and height come from originX and originY, which the fit modes in markClean also
        // use.
        this.transform.width = originX;
        this.transform.height = originY;

        if(this.font.pendingUpdate) {
            this.setScaleY(pj.maxWidth);
        }
        // Runs after scale, spacing and sizing mode are set so layout uses them; text equal to the
        // current text does nothing.
        setText(pj.text);

        if(this.substitutionEnabled){
            this.transform.width = originX;
            this.transform.height = originY;
        }
    }

    @Override
    protected void onDebugChanged (){
        if(debugEnabled) {
            // region is the shader entry passed to addVertices, so debug mode draws with the
            // stage's grayed shader.
            region = context.stage.grayedShader;
        }
        else {
            region = baseRegion;
        }
    }

    public void setTextWithStyle(String text, boolean applyStyle) {

        if(text==null){
            text = "";
        }
        if(this.text!=null && this.text.equals(text)) return;

        setTextInternal(text);

        // With applyStyle, the text also becomes the substitution and lookup template.
        if(applyStyle) {
            this.template = text;
        }

        if(localizedEntry!=null) {
            this.template = text;
            onInputEvent(localizedEntry, false);
        }
    }

    @Override
    public void onClip(BlendMode mode) {
        // A blend pair that differs from other items' makes the batch draw before this label's
        // quads are queued.
        this.srcBlend = mode.srcFunc;
        this.dstBlend = mode.dstFunc;
    }

    @Override
    public void onBeforeDraw(ShaderStack stack) {
        // vertices must already be filled by markClean; only visibleCount*20 floats are submitted.
        if(visibleCount>0 && texture!=null) {
            stack.bind(stack.renderer);
            stack.renderer.addVertices(texture, region, srcBlend, dstBlend, vertices, visibleCount* 20);
        }
    }

    public TextLabel applySubstitutions(){
        if(substitutions==null){
            return this;
        }
        // Each "{key}" in the template is replaced by the value's toString, e.g. "Score: {n}" with
        // n = 5 gives "Score: 5"; the text is rebuilt even if unchanged.
        String s = this.template;
        Iterator<ObjectMap.Entry<String, Object>> iterator = substitutions.iterator();
        while(iterator.hasNext()){
            ObjectMap.Entry<String, Object> entry = iterator.next();
            s = s.replace("{" + entry.key + "}", entry.value.toString());
        }
        setTextInternal(s);
        return this;
    }

    public boolean isEmpty() {
        return text==null || text.isEmpty();
    }

    public TextLabel putSubstitution(String name, Object o){
        // Ignored when substitutions are disabled; the change shows only after applySubstitutions.
        if(substitutions!=null) {
            substitutions.put(name, o);
        }
        return this;
    }

    @Override
    public boolean onInputEvent(GameApp.LocalizedEntry event, boolean registerInput) {
        // A null event reuses the stored entry; registerInput stores the new entry and calls
        // addRemoveEvent.
        if(event==null){
            event = localizedEntry;
        }
        else if(registerInput){
            localizedEntry = event;
            addRemoveEvent();
        }
        if(event!=null) {
            String langCode = context.getLanguageCode();
            String lang = event.translations.get(langCode);
            if(event.mode==1){
                // shared texts keyed by template can override the entry's translation
                if(context.commonLanguageTexts!=null && template!=null) {
                    ObjectMap<String, String> localizedFallbacks = context.commonLanguageTexts.get(template);
                    if (localizedFallbacks != null && localizedFallbacks.containsKey(langCode)) {
                        lang = localizedFallbacks.get(langCode);
                    }
                }
            }
            // Returns false without touching the text when no translation exists for the language.
            if (lang != null) {
                setFont(langCode);

                // Mode 0 makes the translation the template, while mode 1 keeps the template as
                // the lookup key unless substitutions need the translated string.
                if (event.mode == 0) {
                    template = lang;
                }
                text = null;
                if(substitutionEnabled && substitutions!=null) {
                    if(event.mode==1){
                        template = lang;
                    }
                    applySubstitutions();
                }
                else {
                    this.setTextInternal(lang);
                }
                return true;
            }
        }
        return false;
    }
}
