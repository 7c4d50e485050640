/*
 * Moves and resizes an owner actor to follow a target actor, either its parent or a sibling chosen
 * by layoutId, using a list of relation appliers. It listens to the target's scale, position and
 * removal events, and each scale or move event runs applyRelations, guarded by the applying flag.
 * sourceBounds is the owner's working box and tempBounds its box after the last pass;
 * targetBoundsOriginal and targetBounds hold the target before and now. When the target is the
 * parent, its box is reset to the origin, so only its size counts.
 */
package com.ui;

class RelationManager implements SceneActor.ScaleListener, SceneActor.PositionListener, SceneActor.RemoveListener {
    /**
     * Cleared before the behavior's applyConstraints; if it is true afterwards, the position is
     * not written back.
     */
    boolean changed;
    SceneActor owner;
    SceneActor target;
    LayoutBox sourceBounds;
    LayoutBox tempBounds;
    LayoutBox targetBounds;
    LayoutBox targetBoundsOriginal;
    boolean targetIsParent;
    boolean ownerIsParent;
    boolean applying;
    boolean suppressChange;
    DeltaApplier[] relations;

    public RelationManager(SceneActor owner, SceneActor parent, SizeConstraints constraints) {
        this.owner = owner;
        // layoutId -1 means the parent; any other value indexes the parent's child items.
        SceneActor target = constraints.layoutId != -1 ? parent.children.items[constraints.layoutId] : parent;
        this.target = target;
        this.sourceBounds = (new LayoutBox()).copyFrom(owner);
        this.tempBounds = (new LayoutBox()).copyFrom(owner);
        this.targetBounds = (new LayoutBox()).copyFrom(target);
        this.targetBoundsOriginal = (new LayoutBox()).copyFrom(target);
        this.targetIsParent = parent == target;
        this.ownerIsParent = owner == parent;
        // The parent's position is dropped because the owner already lies in the parent's space,
        // so only its size matters.
        if (this.targetIsParent) {
            this.targetBounds.reset();
            this.targetBoundsOriginal.reset();
        }

        this.applying = false;
        this.suppressChange = false;
        if (constraints.kinds != null) {
            this.relations = new DeltaApplier[constraints.kinds.length];

            // Size relations are placed before all others.
            int filled = 0;
            int i;
            for(i = 0; i < constraints.kinds.length; ++i) {
                if (constraints.kinds[i] == Anchor.width_width || constraints.kinds[i] == Anchor.height_height) {
                    this.relations[filled] = createApplier(constraints.kinds[i], constraints.reversed[i]);
                    ++filled;
                }
            }

            // The second pass appends the remaining kinds in their original order, so all
            // kinds.length slots are filled; reversed must be at least as long as kinds.
            for(i = 0; i < constraints.kinds.length; ++i) {
                if (constraints.kinds[i] != Anchor.width_width && constraints.kinds[i] != Anchor.height_height) {
                    this.relations[filled] = createApplier(constraints.kinds[i], constraints.reversed[i]);
                    ++filled;
                }
            }
        }

        target.addScaleListener(this);
        target.addPositionListener(this);
        target.addRemoveListener(this);
    }

    /**
     * Maps each kind to its applier class and copies the relative flag onto it; leftext_right uses
     * ExtendRightRelation.
     */
    static DeltaApplier createApplier(Anchor kind, boolean relative) {
        DeltaApplier applier = null;
        switch(kind) {
            case left_left:
                applier = new LeftLeftRelation();
                break;
            case left_center:
                applier = new LeftCenterRelation();
                break;
            case left_right:
                applier = new LeftRightRelation();
                break;
            case center_center:
                applier = new CenterCenterRelation();
                break;
            case right_left:
                applier = new RightLeftRelation();
                break;
            case right_center:
                applier = new RightCenterRelation();
                break;
            case right_right:
                applier = new RightRightRelation();
                break;
            case top_top:
                applier = new TopTopRelation();
                break;
            case top_middle:
                applier = new TopMiddleRelation();
                break;
            case top_bottom:
                applier = new TopBottomRelation();
                break;
            case middle_middle:
                applier = new MiddleMiddleRelation();
                break;
            case bottom_top:
                applier = new BottomTopRelation();
                break;
            case bottom_middle:
                applier = new BottomMiddleRelation();
                break;
            case bottom_bottom:
                applier = new BottomBottomRelation();
                break;
            case width_width:
                applier = new WidthWidthRelation();
                break;
            case height_height:
                applier = new HeightHeightRelation();
                break;
            case leftext_left:
                applier = new LeftExtLeftRelation();
                break;
            case leftext_right:
                applier = new ExtendRightRelation();
                break;
            case rightext_left:
                applier = new RightExtLeftRelation();
                break;
            case rightext_right:
                applier = new RightExtRightRelation();
                break;
            case topext_top:
                applier = new TopExtTopRelation();
                break;
            case topext_bottom:
                applier = new TopExtBottomRelation();
                break;
            case bottomext_top:
                applier = new BottomExtTopRelation();
                break;
            case bottomext_bottom:
                applier = new BottomExtBottomRelation();
        }

        applier.relative = relative;
        return applier;
    }

    @Override
    public void onScaleChanged(SceneActor actor) {
        // The flag stops a nested event, raised while this pass sets the owner, from starting a
        // second pass.
        if (!this.applying) {
            this.applying = true;
            this.applyRelations();
            this.applying = false;
        }
    }

    public void applyRelations() {
        if (this.relations == null) {
            return;
        }
        // The target box is read fresh on each pass and reset again when the target is the parent.
        this.targetBounds.copyFrom(this.target);
        if (this.targetIsParent) {
            this.targetBounds.reset();
        }

        for(DeltaApplier element:this.relations) {
            // Each applier gets the previous owner box, the working owner box, the previous target
            // box and the current one, and changes the working box in list order.
            element.applyDelta(this.tempBounds, this.sourceBounds, this.targetBoundsOriginal, this.targetBounds);
        }
        this.changed = false;
        this.owner.behavior.applyConstraints(this);
        // Position is written only when suppressChange is off, constraints left changed false, and
        // the owner is not the parent itself.
        if (!this.suppressChange && !this.changed && !this.ownerIsParent) {
            this.owner.setPositionXY(this.sourceBounds.originX, this.sourceBounds.originY);
        }

        // Negative sizes are clamped to zero, so a width of -5 sets 0, while sourceBounds keeps
        // -5.
        this.owner.setScale(Math.max(this.sourceBounds.width, 0.0F), Math.max(this.sourceBounds.height, 0.0F));
        // These snapshots become the previous owner and target boxes for the next pass.
        this.tempBounds.copyFrom(this.sourceBounds);
        this.targetBoundsOriginal.copyFrom(this.targetBounds);
    }

    @Override
    public void onRemoved(SceneActor actor) {
        // Only the scale and position listeners are detached here; the remove listener stays
        // registered.
        if (this.target != null) {
            this.target.removeScaleListener(this);
            this.target.removePositionListener(this);
        }
        this.target = null;
    }

    /**
     * After this, applyRelations returns at once because relations is null.
     */
    public void dispose() {
        if (this.target != null) {
            this.target.removeScaleListener(this);
            this.target.removePositionListener(this);
            this.target.removeRemoveListener(this);
        }
        this.target = null;
        this.owner = null;
        this.relations = null;
    }

    /**
     * Runs the appliers on the caller's boxes without touching any actor or snapshot; unlike the
     * no-argument form, it does not check relations for null.
     */
    public LayoutBox applyRelations(LayoutBox previous, LayoutBox result) {
        for(int i = 0; i < this.relations.length; ++i) {
            this.relations[i].applyDelta(previous, result, this.targetBoundsOriginal, this.targetBounds);
        }
        return result;
    }

    @Override
    public void onMoved(SceneActor actor) {
        // Moves go through the same guard as scale changes.
        if (!this.applying) {
            this.applying = true;
            this.applyRelations();
            this.applying = false;
        }
    }
}
