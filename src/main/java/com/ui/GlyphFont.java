/*
 * Turns a FreeType font file into a map of Glyph records keyed by character code, each holding
 * metrics and a UV region on a packed texture page. `size` must be set before `load`, because
 * `load` reads it as the pixel size and uses it for line heights and any space glyph it has to
 * create. Both constructors register a newline glyph, so `setTexture` can always update its
 * region. `load` fills `glyphs`, `ascent` and `texture`, and `dispose` later frees the packer and
 * its page textures.
 */
package com.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.CharArray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntMap;

public class GlyphFont implements Disposable {

    public float size = 0;
    public float spacing = 0;
    public float ascent = 0;
    public boolean pendingUpdate = false;
    public boolean ready = false;
    public Texture texture = null;
    private PixmapPacker packer;
    public final IntMap<Glyph> glyphs = new IntMap<>();
    public Glyph spaceGlyph;
    public final Glyph missingGlyph = new Glyph('\0', new UvRegion());
    public float gapX = 2, gapY = 2;
    public float offsetY = 0;

    public GlyphFont(PackageItem item) {
        String url = "ui://" + item.texture.id + item.name;
        glyphs.put(10, new Glyph('\n', new UvRegion()));
    }

    public GlyphFont() {
        glyphs.put(10, new Glyph('\n', new UvRegion()));
    }

    /**
     * Disposes of the textures of every glyph page and of the packer. The first page's texture is
     * {@code texture}, disposed once, last, and the reference set to null.
     */
    @Override
    public void dispose() {
        if (packer != null) {
            for (PixmapPacker.Page page : packer.getPages()) {
                // A page whose texture is the shared `texture` is skipped here, so that texture is
                // disposed only once, below.
                if (page.getTexture() != null && page.getTexture() != texture) page.getTexture().dispose();
            }
            packer.dispose();
            packer = null;
        }
        if(texture != null) {
            texture.dispose();
            texture = null;
        }
    }

    /**
     * Sets the texture for the glyph font. If the new texture is different from the current one,
     * updates the texture and the regions of the missing glyph and the newline glyph.
     *
     * @param texture The new texture to be set.
     */
    void setTexture(Texture texture) {
        if (this.texture != texture) {
            this.texture = texture;
            missingGlyph.region.texture = texture;
            // The newline glyph always exists because both constructors put it under code 10, so
            // this lookup finds it.
            glyphs.get('\n').region.texture = texture;
        }
    }

    void ensureSpaceGlyph() {
        if (spaceGlyph==null) {
            spaceGlyph = new Glyph();
            spaceGlyph.code = ' ';
            // This fallback is used only when the font supplies no space glyph. For size 24 it
            // gives width 12, height 24 and advance 12.
            spaceGlyph.width = size/2;
            spaceGlyph.height = size;
            spaceGlyph.advance = size / 2;
            glyphs.put(' ', spaceGlyph);
        }
    }

    /**
     * Loads a font file using the provided FreeType parameters.
     *
     * @param file  the handle to the font file to be loaded
     * @param param the parameters for generating the FreeType font
     */
    public void load(FileHandle file, FreeTypeFontGenerator.FreeTypeFontParameter param) {
        CharArray availableGlyphs = new CharArray();
        FreeTypeFontGenerator gen = new FreeTypeFontGenerator(file);
        // The fractional part of `size` is truncated, so a size of 24.7 generates a 24-pixel font.
        param.size = (int)size;
        param.magFilter = param.minFilter = Texture.TextureFilter.Linear;
        param.borderGamma = 0.8f;
        param.mono = false;
        param.gamma = 1;
        param.flip = true;
        // Each packer page is 1024 by 1024 RGBA8888 with 2 pixels of padding between glyphs and no
        // duplicated border. The generator packs every glyph into this packer, and the field keeps
        // it so `dispose` can free its pages.
        param.packer = packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 2, false);
        final BitmapFont bitmapFont = gen.generateFont(param);
        // The generator can be released here because the glyph images now live in the packer's
        // pages.
        gen.dispose();
        BitmapFont.BitmapFontData fontData = bitmapFont.getData();
        setTexture(bitmapFont.getRegion().getTexture());
        ascent = bitmapFont.getData().ascent;
        gapX = 0;
        gapY = 0;
        BitmapFont.Glyph[][] bitmapGlyphs = fontData.glyphs;
        // The font data holds glyphs as a two-level array in which whole rows and single entries
        // may be null, so both levels are checked.
        for (int i = 0, c = bitmapGlyphs.length; i < c; i++) {
            if (bitmapGlyphs[i] == null) continue;
            for (int j = 0, m = bitmapGlyphs[i].length; j < m; j++) {
                BitmapFont.Glyph glyph = bitmapGlyphs[i][j];
                if (glyph == null) continue;
                Glyph libGlyph = new Glyph();
                libGlyph.advance = glyph.xadvance;
                libGlyph.offsetX = glyph.xoffset;
                libGlyph.offsetY = glyph.yoffset;
                libGlyph.code = (char) glyph.id;
                libGlyph.width = glyph.width;
                libGlyph.height = glyph.height;
                // Line height never falls below the font size. A 10-pixel-tall glyph at size 24
                // gets 24, and a 30-pixel one keeps 30.
                libGlyph.lineHeight = libGlyph.height<size?size:libGlyph.height;
                libGlyph.pages = glyph.kerning;
                UvRegion region = new UvRegion();
                // Each glyph takes the texture of its own page, which is not always the one set as
                // `texture`.
                Texture texture = bitmapFont.getRegion(glyph.page).getTexture();
                region.texture = texture;
                region.textureWidth = texture.getWidth();
                region.textureHeight = texture.getHeight();
                region.regionWidthFloat = region.textureWidth;
                region.regionHeightFloat = region.textureHeight;
                // The pixel origin comes from the normalized coordinate and is truncated. For
                // example, u = 0.25 on a 1024-wide page gives regionX 256.
                region.regionX = (int) (region.textureWidth * glyph.u);
                region.regionY = (int) (region.textureHeight * glyph.v);
                region.regionWidth = glyph.width;
                region.regionHeight = glyph.height;
                region.u = glyph.u;
                region.u2 = glyph.u2;
                region.v = glyph.v;
                region.v2 = glyph.v2;
                libGlyph.region = region;
                glyphs.put(glyph.id, libGlyph);
                // A space glyph supplied by the font is kept, so the call below leaves it alone.
                if (libGlyph.code==32) {
                    spaceGlyph = libGlyph;
                }
            }

        }
        ensureSpaceGlyph();
    }

}
