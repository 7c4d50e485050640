/*
 * Tracks which page of a controller is selected, by index and by name, using lookup tables taken
 * from a region set. Each real change calls notifyPageChanged on the behavior of the owner's owner
 * with a notify flag; the public setters always pass true.
 */
package com.ui;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

public class PageController {
    String pageName;
    IntIntMap pageIndexMap;
    String[] pageNames;
    ObjectIntMap<String> pageIndexByName;
    int selectedIndex;
    int controllerIndex;
    String selectedPageName;
    ControllerList owner;

    PageController(ControllerList owner, TextureRegionSet regionSet, int controllerIndex) {
        this.pageIndexMap = regionSet.idToIndex;
        this.pageNames = regionSet.names;
        this.pageIndexByName = regionSet.nameIndex;
        // Starting at -1 makes sure a default index differs, so it is selected and reported.
        this.selectedIndex = -1;
        this.controllerIndex = controllerIndex;
        // This keeps the region set's own name; the name of the current page is held in pageName.
        this.selectedPageName = regionSet.name;
        this.owner = owner;
        int defaultIndex = regionSet.indexStatus;
        if (defaultIndex != -1) {
            this.setSelectedIndex(defaultIndex);
        }

    }

    public void setSelectedPage(String name) {
        this.setSelectedPageInternal(name, true);
    }

    public int getPageIndexByName(String name) {
        return this.pageIndexByName.get(name, -1);
    }

    public void setSelectedPageInternal(String name, boolean notify) {
        // The same name again is a no-op, and an unknown name is ignored without an error.
        if (this.pageName != null && this.pageName.equals(name)) {
            return;
        }
        int index = this.getPageIndexByName(name);
        if (index == -1) {
            return;
        }
        this.selectedIndex = index;
        this.pageName = name;
        this.owner.owner.behavior.notifyPageChanged(this, index, notify);

    }

    public String getSelectedPage() {
        return this.pageName;
    }

    public void setSelectedIndex(int index) {
        this.setSelectedIndexInternal(index, true);
    }

    public void setSelectedIndexInternal(int index, boolean notify) {
        if (this.selectedIndex == index) {
            return;
        }
        // -1 or an index at or past the end of pageNames throws instead of being ignored, unlike
        // the by-name setter.
        if (index != -1 && index < this.pageNames.length) {
            this.selectedIndex = index;
            this.pageName = this.pageNames[index];
            this.owner.owner.behavior.notifyPageChanged(this, index, notify);
        } else {
            throw new FuiException("could not found page index:" + index);
        }
    }

    /**
     * Returns the int that pageIndexMap stores for index, or -1 when there is none.
     */
    public int getPageNameByIndex(int index) {
        return this.pageIndexMap.get(index, -1);
    }
}
