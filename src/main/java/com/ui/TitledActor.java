/*
 * Couples a title label and an icon actor taken from the named children. Name changes go to the
 * icon, and title text goes through a localized entry. setTitle stores its text as the lookup key
 * and reapplies the stored entry. onInputEvent picks the translation for the current language
 * code, possibly overridden from the shared language texts, and writes it either directly or
 * through the label's substitutions. applyData reads label settings from widget data and feeds
 * them through setTitle and onNameSet.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Title text and icon come from the "title" and "icon" namedChildren found in applyBehavior. Either
 * can stay null, and every use checks for that first.
 */
public class TitledActor extends SceneActor {
    public TextLabel titleLabel;
    private String titleKey;
    private String iconText;
    public SceneActor iconActor;
    GameApp.LocalizedEntry localizedEntry;

    /**
     * A null value falls back to the icon text captured in applyBehavior; with neither, the icon
     * is left unchanged.
     */
    @Override
    public void onNameSet(String value) {
        if (this.iconActor != null) {
            if (value != null) {
                this.iconActor.onNameSet(value);
            } else if (this.iconText != null) {
                this.iconActor.onNameSet(iconText);
            }
        }
    }

    @Override
    public String getDescription() {
        return (this.iconActor != null) ? this.iconActor.getDescription() : null;
    }

    public String getTitleText() {
        return (this.titleLabel != null) ? this.titleLabel.getText() : null;
    }

    @Override
    void applyBehavior(PackageItem item) {
        super.applyBehavior(item);

        if (namedChildren.containsKey("title"))
            this.titleLabel = (TextLabel)this.namedChildren.get("title");

        if (namedChildren.containsKey("icon")) {
            this.iconActor = namedChildren.get("icon");
            // Captured once, so that a later null name restores the icon's original description.
            iconText = this.iconActor.getDescription();
        }
    }

    @Override
    public void setTitle(String value) {
        // The text becomes titleKey only when a localized entry is already set, and the null
        // argument makes onInputEvent reuse that stored entry.
        if (this.titleLabel != null) {
            this.titleLabel.setText(value);
            if (this.localizedEntry != null) {
                this.titleKey = value;
                onInputEvent(this.localizedEntry, false);
            }
        }
    }

    /**
     * A non-null entry is stored and addRemoveEvent is called; a null entry reuses the stored one.
     * Returns true only when a translation was found and applied.
     */
    @Override
    public boolean onInputEvent(GameApp.LocalizedEntry entry, boolean viaAssignment) {
        if (entry == null) {
            entry = this.localizedEntry;
        } else {
            this.localizedEntry = entry;
            addRemoveEvent();
        }

        if (entry == null || this.titleLabel == null)
            return false;

        String lang = this.context.getLanguageCode();
        String val = entry.translations.get(lang);
        // In mode 1, the shared language texts for titleKey override the entry's own translation
        // when they contain the current language.
        if (entry.mode == 1 && this.context.commonLanguageTexts != null && this.titleKey != null) {
            ObjectMap<String, String> langDict = this.context.commonLanguageTexts.get(this.titleKey);
            if (langDict != null && langDict.containsKey(lang))
                val = langDict.get(lang);
        }

        if (val != null) {
            this.titleLabel.setStyleName(this.context.getDefaultFontName());

            // In mode 0, the translation itself becomes the new key and the label template.
            if (entry.mode == 0) {
                this.titleKey = val;
                this.titleLabel.template = val;
            }

            this.titleLabel.text = null;
            // Without substitution enabled and a substitution table, the translation is written as
            // is. Otherwise it serves as the template, stored here in mode 1 and above in mode 0,
            // and substitutions are applied.
            if (!this.titleLabel.substitutionEnabled || this.titleLabel.substitutions == null) {
                this.titleLabel.setTextInternal(val);
            } else {
                if (entry.mode == 1)
                    this.titleKey = this.titleLabel.template = val;
                this.titleLabel.applySubstitutions();
            }

            return true;
        }

        return false;
    }

    @Override
    public void applyData(ObjectData data) {
        super.applyData(data);

        if (data.widget != null) {
            LabelDataReader labelData = (LabelDataReader)data.widget;

            // A labelData.count above 0 is passed to setFontScale, but only when a title label
            // exists.
            if (labelData.count > 0 && this.titleLabel != null)
                this.titleLabel.setFontScale(labelData.count);

            if (labelData.name != null) {
                setTitle(labelData.name);
                // maxWidth is passed to setColor only when hasMaxWidth is set and a title label
                // exists.
                if (labelData.hasMaxWidth && this.titleLabel != null)
                    this.titleLabel.setColor(labelData.maxWidth);
            }

            if (labelData.text != null)
                onNameSet(labelData.text);
        }
    }
}
