package com.ui;

public class ControllerList {
    SceneActor owner;
    PageController[] controllers;

    /**
     * Controller i is built with index i, the same as its array position, which getControllerAt
     * relies on.
     */
    ControllerList(SceneActor owner, TextureRegionSet[] controllerRegionSets) {
        this.owner = owner;
        controllers = new PageController[controllerRegionSets.length];
        for (int i = 0; i < controllers.length; i++) {
            controllers[i] = new PageController(this, controllerRegionSets[i], i);
        }
    }

    /**
     * Retrieves a PageController instance by its name.
     *
     * @param name the name of the PageController to retrieve
     * @return the PageController with the specified name, or null if not found
     */
    PageController getController(String name) {
        return findController(name);
    }

    /**
     * Clears the current ownership and detaches the controllers.
     * This method sets the owner to null, clears each controller's owner reference
     * and drops the controller array.
     */
    void dispose() {
        // A second call ends at the null check.
        owner = null;
        if (controllers == null) return;
        for (int i = 0; i < controllers.length; i++) {
            controllers[i].owner = null;
        }
        controllers = null;
    }

    /**
     * The first controller whose selectedPageName equals id_ wins. Must not run after dispose,
     * which nulls the array.
     */
    public PageController findController(String id_) {
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i].selectedPageName.equals(id_)) {
                return controllers[i];
            }
        }
        return null;
    }

    PageController getControllerAt(int index) {
        // An index at or past the end gives null.
        return (index < controllers.length && controllers[index] != null) ? controllers[index] : null;
    }

    public void setSelectedPage(String controllerId, String selectedPage) {
        PageController controller = getController(controllerId);
        if (controller != null)
            controller.setSelectedPage(selectedPage);
    }

    /**
     * The index is turned into a page name first; an unknown controller index does nothing.
     */
    public void setSelectedIndex(int controllerId, int selectionId) {
        PageController controller = getControllerAt(controllerId);
        if (controller != null)
            controller.setSelectedIndexInternal(controller.getPageNameByIndex(selectionId),true);
    }
}
