package com.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;

import unnamed.AbstractBuilder;
import unnamed.ActionFactory;
import unnamed.Easing;

public class ScrollList extends SceneActor implements StateListener, GameApp.ScrollListener {

    public interface ScrollEndListener {
        void onScrolled();
    }

    static class AxisLock {
        boolean locked;
        ScrollDirection axis;
    }

    static class AxisState {
        float touchStart = 0;
        float scrollStart = 0;
        float position = 0;
        float lastPos = 0;
        float velocity = 0;
        float target = 0;
        float rounded = 0;
    }

    private boolean paginated;
    private Visibility scrollMode;
    private boolean fillChildren;

    float paddingTop = 0f;
    float paddingBottom = 0f;
    float paddingLeft = 0f;
    float paddingRight = 0f;

    int horizontalSpacing = 0;
    int verticalSpacing = 0;

    float contentWidth;
    float contentHeight;

    LayoutMode layout = LayoutMode.SingleColumn;
    private VerticalAlign verticalAlign;
    private AlignType horizontalAlign;
    Rectangle scissorBounds = new Rectangle(0, 0, 0, 0);

    private AxisLock scrollAxis;
    private short maxItemsPerColumn;
    private short maxItemsPerRow;

    private boolean clipEnabled;
    private boolean alignEnabled;

    private boolean layoutDirty = true;
    private boolean dragging = false;
    private boolean settled;
    private boolean bouncing;
    private boolean scrollPending;
    private float friction;
    private boolean touchDown;
    private int snapIndex;
    private int pageCount;
    private boolean enabled;
    private AbstractBuilder scrollTween;

    private AxisState horizontalScroll = new AxisState();
    private AxisState verticalScroll = new AxisState();
    private Array<ScrollEndListener> scrollListeners;

    private SceneActor content;
    private boolean bounceEnabled;

    public ScrollList(){
        friction = 1f;
        touchDown = false;
        settled = false;
        scrollPending = false;
        bouncing = false;
        bounceEnabled = true;
        clipEnabled = true;
        alignEnabled = true;

        paginated = false;
        pageCount = 0;

        enabled = true;

        content = new SceneActor();

        // Tween duration doubles as the running flag. 0 means idle.
        scrollTween = ActionFactory.createRotateInterpolated(0.3f, 0, 0, Easing.QuadOut);

        addChild(content);
    }

    private void updateVisibility() {
        // Touchability is only updated when both clipping and alignment are on.
        if (!clipEnabled) return;
        if (!alignEnabled) return;

        Matrix2D s = transform;

        float right = s.width;
        float top = s.height;

        // children outside the visible area are marked as such
        for(int i = 0; i < content.children.size; i++){
            SceneActor actor = content.children.get(i);

            float x1 = actor.getX() + content.getX();
            float x2 = actor.getScaleX() + x1;
            float y1 = actor.getY() + content.getY();
            float y2 = actor.getScaleY() + y1;

            // The comparisons are inclusive, so a child touching an edge still counts as inside.
            actor.setTouchable(x1 <= right && y1 <= top && x2 >= 0 && y2 >= 0);
        }
    }

    private void updateContentSize() {
        if(content.children.size > 0){
            // These sentinels let the first child set every bound. With no children the previous
            // size is kept.
            float minX = 1000000000f;
            float minY = 1000000000f;
            float maxX = -1000000000f;
            float maxY = -1000000000f;

            for(int i = 0; i < content.children.size; i++){
                SceneActor actor = content.children.get(i);
                float x1 = LayoutUtils.getLeftEdge(actor);
                float x2 = LayoutUtils.getRightAligned(actor);
                float y1 = LayoutUtils.getBottomEdge(actor);
                float y2 = LayoutUtils.getTopEdge(actor);

                if(minX > x1) minX = x1;
                if(minY > y1) minY = y1;
                if(maxX < x2) maxX = x2;
                if(maxY < y2) maxY = y2;
            }

            contentWidth = maxX - minX + paddingLeft + paddingRight;
            contentHeight = maxY - minY + paddingTop + paddingBottom;

            // The content is never smaller than the view, so min in animateAxis stays 0 for short
            // content.
            if(contentHeight < transform.height){
                contentHeight = transform.height;
            }
            if(contentWidth < transform.width){
                contentWidth = transform.width;
            }

            if(paginated){
                // When paginated, the width is the page count times the view width, replacing the
                // measured width.
                contentWidth = pageCount * transform.width;
            }
        }
    }

    private void startTouchScroll() {
        scrollPending = true;

        fireFocusEvent();

        // Seeding lastPos with the current offset makes the first frame see zero velocity.
        horizontalScroll.lastPos = horizontalScroll.position = content.transform.x;
        verticalScroll.lastPos = verticalScroll.position = content.transform.y;
    }

    @Override
    protected void onAttached() {
        addEffect(this, true);

        group.newDepth = true;

        // Wheel input is registered only on desktop and is removed again in onRemoved.
        if( Gdx.app.getType() == Application.ApplicationType.Desktop) {
            context.addScrollListener(this);
        }
    }

    @Override
    protected void markClean() {
        dirty = false;
        // The old cacheVersion is compared before the new one is stored, so layoutDirty is set
        // only on a frame where the transform version changed.
        if(cacheVersion != (cacheVersion = transform.worldVersion)) {
            layoutDirty = true;
        }
    }

    public SceneActor addItem(SceneActor child){
        return addNamedItem(child, null);
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        if( Gdx.app.getType() == Application.ApplicationType.Desktop) {
            context.removeScrollListener(this);
        }
    }

    @Override
    public void onEnter(PointerEvent ct) {
        if(!enabled) return;
        if(touchDown) {
            dragging = true;
            float deltaX, deltaY;
            deltaX = ct.x - horizontalScroll.touchStart;
            deltaY = ct.y - verticalScroll.touchStart;

            horizontalScroll.position = horizontalScroll.scrollStart + deltaX;
            verticalScroll.position = verticalScroll.scrollStart + deltaY;

            ScrollDirection sa = scrollAxis.axis;
            if (sa == ScrollDirection.Horizontal) {
                // The thresholds are squared. Along the locked axis the flag is set past about 3.2
                // units (10 squared-units). With both axes it is set past 10 units in total.
                // needsUpdate is set past 20 units.
                group.synced = deltaX * deltaX > 10;
            } else if (sa == ScrollDirection.Vertical) {
                group.synced = deltaY * deltaY > 10;
            } else {
                group.synced = deltaX * deltaX + deltaY * deltaY > 10 * 10;
            }
            group.needsUpdate = deltaX * deltaX + deltaY * deltaY > 20 * 20;
        }
    }

    public SceneActor getContent() {
        return content;
    }

    public void relayout(){
        // Every item is removed, so the layout runs on empty content and the content size keeps
        // its previous value.
        content.clearChildren();
        layoutItems();
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    protected void notifyScaleChanged() {
        super.notifyScaleChanged();
        if(layout == LayoutMode.SingleColumn && fillChildren){
            for(int i =0; i < content.children.size; i++){
                content.children.get(i).setScaleX(transform.width);
            }
        }

        layoutItems();
    }

    public Array<SceneActor> getChildren(){
        return content.children;
    }

    @Override
    public void onBeforeDraw(ShaderStack shaders) {

    }

    @Override
    public void draw(ShaderStack shader) {
        onBeforeDraw(shader);

        // The scissor bounds are recomputed only after a layout change or a viewport change.
        if(layoutDirty || context.viewportReady) {
            layoutDirty = false;

            if (clipEnabled) {
                Matrix2D s = transform;
                Vector2 scale = s.worldMatrix.transform(s.width, s.height);

                // The clip runs from the world origin of this layout to its transformed far
                // corner, minus the right and bottom padding.
                LayoutUtils.projectRectangle(s.worldMatrix.m02, s.worldMatrix.m12,
                        scale.x - s.worldMatrix.m02 - paddingRight, scale.y - s.worldMatrix.m12 - paddingBottom, shader.projection, scissorBounds);
            }
        }

        boolean disabled;
        boolean scissorsPushed;

        if(clipEnabled){
            shader.unbindCurrent();
            scissorsPushed = disabled = ScissorStack.pushScissors(scissorBounds);
        } else {
            disabled = true;
            scissorsPushed = false;
        }

        // ScissorStack.pushScissors returns false for an empty clip area, and then nothing is
        // pushed. Returning here skips both drawing and the matching pop.
        if(!disabled) return;

        SceneActor[] cs = children.items;
        for (int i = 0; i < children.size; i++) {
            SceneActor ca = cs[i];
            if (ca.isDrawn())
                ca.draw( shader);
        }

        if(scissorsPushed) {
            shader.unbindCurrent();
            ScissorStack.popScissors();
        }
    }

    public void resetState(){
        scrollPending = false;
        bouncing = false;
        scrollTween.duration = 0;
    }

    @Override
    public boolean onScroll(int i) {
        if(!enabled) return false;

        // The mouse position is unprojected into world space so the hit test matches the wheel
        // target.
        Vector2 inPos = new Vector2(Gdx.input.getX(), Gdx.input.getY());
        context.viewport.unproject(inPos);

        if(hitTest(inPos.x, inPos.y)) {
            horizontalScroll.lastPos = horizontalScroll.position = content.transform.x;
            verticalScroll.lastPos = verticalScroll.position = content.transform.y;

            // The wheel moves both axes by 10 per notch. Only axes the animation handles take
            // effect, and paginated mode only writes x.
            horizontalScroll.position += i * 10;
            verticalScroll.position += i * 10;
            scrollPending = true;
            dragging = true;
            fireFocusEvent();

            return true;
        }
        return false;
    }

    public void setEnabled(boolean en){
        enabled = en;
    }

    public int getItemCount(){
        return content.children.size;
    }

    public void layoutItems() {
        if(layout == LayoutMode.SingleRow) {
            float x = paddingLeft;
            for(int i = 0; i < content.children.size; i++){
                SceneActor child = content.children.get(i);
                if(fillChildren){
                    child.setScaleY(transform.height);
                }
                float v = 0f;
                if(verticalAlign == VerticalAlign.Middle){
                    v = LayoutUtils.adjustBottomInset(child, transform.height * 0.5f);
                } else if(verticalAlign == VerticalAlign.Bottom){
                    v = LayoutUtils.adjustLeftEdge(child, transform.height);
                }
                // paddingTop acts as a floor on the aligned offset, so a child taller than the
                // view is held at the top padding.
                if(paddingTop > v) v = paddingTop;
                LayoutUtils.setBottomLeftPosition(child, x, v);
                x = LayoutUtils.getRightAligned(child) + horizontalSpacing;
            }
        } else if(layout == LayoutMode.SingleColumn){
            float y = paddingTop;
            for(int i = 0; i < content.children.size; i++){
                SceneActor child = content.children.get(i);
                if(fillChildren){
                    child.setScaleX(transform.width);
                }
                float v = 0f;
                if(horizontalAlign == AlignType.Center){
                    v = LayoutUtils.adjustCenterX(child, transform.width * 0.5f);
                } else if(horizontalAlign == AlignType.Right){
                    v = LayoutUtils.adjustTopInset(child, transform.width);
                }
                if(paddingLeft > v) v = paddingLeft;
                LayoutUtils.setBottomLeftPosition(child, v, y);
                y = LayoutUtils.getTopEdge(child) + verticalSpacing;
            }
        } else if(layout == LayoutMode.FlowHorizontal){
            float x = paddingLeft;
            float y = paddingTop;
            int itemPerRow = 1;
            float maxX = 0;
            float maxY = 0;

            // The wrap test adds the current content offset, so the wrapping depends on where the
            // content is scrolled.
            float offsetX = content.transform.x;
            Array<Array<SceneActor>> rows = new Array<Array<SceneActor>>();
            Array<SceneActor> row = new Array<SceneActor>();
            rows.add(row);

            for(int i = 0; i < content.children.size; i++){
                SceneActor child = content.children.get(i);

                SceneActor next = null;
                if(i != content.children.size - 1){
                    next = content.children.get(i + 1);
                }

                LayoutUtils.setBottomLeftPosition(child, x, y);

                float top = LayoutUtils.getTopEdge(child);
                float right = LayoutUtils.getRightAligned(child);

                if(top > maxY) maxY = top;
                if(right > maxX) maxX = right;

                // maxItemsPerRow 0 means no count limit. The current child closes its row. The
                // next row starts below the tallest child placed so far, not only the tallest in
                // this row.
                if( (itemPerRow >= maxItemsPerRow && maxItemsPerRow != 0) ||
                    (next != null && LayoutUtils.adjustRightEdge(next, right + horizontalSpacing + offsetX) > transform.width)){
                    y = maxY + verticalSpacing;
                    x = paddingLeft;
                    itemPerRow = 1;

                    row.add(child);
                    rows.add(row = new Array<SceneActor>());
                } else {
                    row.add(child);
                    itemPerRow++;
                    x = right + horizontalSpacing;
                }
            }

            if(horizontalAlign != AlignType.Left){
                for(int i = 0; i < rows.size; i++){
                    Array<SceneActor> r = rows.get(i);

                    float availableWidth = 0;

                    for(int j = 0; j < r.size; j++){
                        availableWidth += r.get(j).getScaleX();
                        r.get(j).getScaleY();
                        if(j != r.size - 1){
                            availableWidth += horizontalSpacing;
                        }
                    }

                    availableWidth  = transform.width - availableWidth;

                    if(availableWidth > 0){
                        float offset = 0;
                        switch (horizontalAlign){
                            case Center:
                                // Leftover width is split evenly. View 800 with items 200 and 200
                                // and spacing 10 leaves 390, giving an offset of 195. Rows at
                                // least as wide as the view are not moved.
                                offset = availableWidth / 2.0f;
                                break;
                            case Right:
                                offset = availableWidth;
                                break;
                            default:
                                offset = 0;
                                break;
                        }
                        for(int j = 0; j < r.size; j++){
                            r.get(j).translate(offset, 0);
                        }
                    }
                }
            }
        } else if(layout == LayoutMode.FlowVertical){
            float x = paddingLeft;
            float y = paddingTop;
            int itemPerColumn = 1;
            float maxX = 0;
            float maxY = 0;

            float offsetY = content.transform.y;

            for(int i = 0; i < content.children.size; i++){
                SceneActor child = content.children.get(i);

                SceneActor next = null;
                if(i != content.children.size - 1){
                    next = content.children.get(i + 1);
                }

                LayoutUtils.setBottomLeftPosition(child, x, y);

                float top = LayoutUtils.getTopEdge(child);
                float right = LayoutUtils.getRightAligned(child);

                if(top > maxY) maxY = top;
                if(right > maxX) maxX = right;

                // && binds tighter than ||, as in the row test above. A new column starts to the
                // right of the widest child so far.
                if(itemPerColumn >= maxItemsPerColumn && maxItemsPerColumn != 0 ||
                    next != null && LayoutUtils.adjustBottomEdge(next, top + verticalSpacing + offsetY) > transform.height){
                    y = paddingTop;
                    x = maxX + horizontalSpacing;
                    itemPerColumn = 1;
                } else {
                    itemPerColumn++;
                    y = top + verticalSpacing;
                }
            }
        } else if(layout == LayoutMode.Pagination){
            float x = paddingLeft;
            float y = paddingTop;
            int itemPerRow = 1;
            int itemPerColumn = 1;
            float maxX = 0;
            float maxY = 0;

            int pages = 1;
            Matrix2D m = content.transform;
            float offsetX = m.x;
            float offsetY = m.y;

            for(int i = 0; i < content.children.size; i++){
                SceneActor child = content.children.get(i);

                SceneActor next = null;
                if(i != content.children.size - 1){
                    next = content.children.get(i + 1);
                }

                LayoutUtils.setBottomLeftPosition(child, x, y);
                float top = LayoutUtils.getTopEdge(child);
                float right = LayoutUtils.getRightAligned(child);

                if(top > maxY) maxY = top;
                if(right > maxX) maxX = right;

                // Pages sit side by side, each transform.width wide. Rows wrap at the right edge
                // of the current page, width * pages.
                if(itemPerRow >= maxItemsPerRow && maxItemsPerRow != 0 ||
                        next != null && LayoutUtils.adjustRightEdge(next, right + horizontalSpacing + offsetX) > transform.width * pages){

                    x = (pages - 1) * transform.width + paddingLeft;
                    // the row is full: either start a new row or move on to the next page
                    if(itemPerColumn >= maxItemsPerColumn && maxItemsPerColumn != 0 ||
                       next != null && LayoutUtils.adjustBottomEdge(next, top + verticalSpacing + offsetY) > transform.height){
                        y = paddingTop;
                        pages++;
                        // A new page starts exactly at its left edge, without paddingLeft.
                        x = (pages - 1) * transform.width;
                        itemPerColumn = 1;
                        itemPerRow = 1;
                    } else {
                        itemPerRow = 1;
                        itemPerColumn++;
                        y = top + verticalSpacing;
                    }
                } else {
                    x = right + horizontalSpacing;
                    itemPerRow++;
                }
            }
            // pageCount is at least 1 after this layout, even with no children.
            pageCount = pages;
        }
        // The content size depends on the positions just set, and visibility depends on the
        // content position, so this order matters.
        updateContentSize();
        updateVisibility();
    }

    @Override
    public boolean isActive(PointerEvent ct) {
        // Even when disabled this returns true.
        if(!enabled) return true;

        // The start point is recorded once per drag, so repeated calls mid-drag keep the original
        // origin.
        if(!dragging){
            horizontalScroll.touchStart = ct.x;
            verticalScroll.touchStart = ct.y;

            horizontalScroll.scrollStart = content.transform.x;
            verticalScroll.scrollStart = content.transform.y;

            touchDown = true;
            dragging = true;
            startTouchScroll();
        }
        return true;
    }

    /**
     * Advances one axis per frame (index 0 is x, 1 is y): momentum, edge bounce and pull-back,
     * leaving the result in state.rounded.
     */
    private void animateAxis(int index, float dt) {
        AxisState state = (index == 0)? horizontalScroll : verticalScroll;
        float min = -100;

        // min is the most negative offset allowed, and it is never above 0. Content 300 wider than
        // the view gives min = -300. Content no larger than the view gives 0, so it cannot scroll.
        if (index == 0) min = Math.min(Math.round(transform.width - contentWidth), 0);
        else if (index == 1) min = Math.min(Math.round(transform.height - contentHeight), 0);

        // Momentum runs only after release, and each step clamps the position into [min, 0].
        if (!dragging && Math.round(state.velocity) != 0) {
            state.position += state.velocity;
            // Velocity decays toward zero at rate dt * (5 + 2.5 / friction), with friction floored
            // at 0.01 so it never divides by zero. At friction 1 and dt 0.016 the rate is 0.12, so
            // each frame keeps 88% of the velocity. At friction 0.01 the rate is 4.08, which
            // lerpClamped caps at 1, so the velocity drops to zero at once.
            state.velocity = lerpClamped(state.velocity, 0f, dt * (5f + 2.5f /Math.max(friction, 0.01f)));
            if (state.position > 0) {
                state.position = 0;
            } else if (state.position < min) {
                state.position = min;
            }
        }

        bouncing = false;
        // pull back into range once the content rests past an edge
        if (!dragging && Math.round(state.velocity) == 0 && (state.rounded > 0 || state.rounded < min)) {
            float deselect = state.target > 0 ? 0 : min;
            // The pull-back rate is dt * (40 - 30 * friction). At friction 1 that is 10 * dt. Any
            // friction above 4/3 gives a negative rate, which lerpClamped turns into 0, so no
            // pull-back happens.
            state.target = lerpClamped(state.target, deselect, dt * (40f - 30f * friction));

            settled = false;

            state.rounded = Math.round(state.target);
            // rounded is already set here, so the final rounding below is skipped.
            return;
        }

        if (dragging || Math.round(state.velocity) != 0){
            if (dragging) {
                // While dragging, velocity is the per-frame change in target, and it carries on as
                // the fling once the pointer is released. lastPos is refreshed on both axes
                // whichever axis is being animated.
                state.velocity = state.target - state.lastPos;
                horizontalScroll.lastPos = horizontalScroll.target;
                verticalScroll.lastPos = verticalScroll.target;
            }

            // beyond an edge the offset is damped exponentially
            if (state.position > 0) {
                state.velocity = 0;
                if(bounceEnabled) {
                    // Overscroll past the leading edge approaches half the width times friction
                    // but never reaches it. With width 800, friction 1 and position 400, this
                    // gives 400 * (1 - e^-1), about 253.
                    state.target = (transform.width * 0.5f) * friction * (1.0f - (float) Math.exp(state.position / -400.0));
                    bouncing = true;
                } else {
                    bouncing = false;
                    state.target = 0;
                }
            } else if (state.position < min) {
                state.velocity = 0;
                if(bounceEnabled) {
                    // This mirrors the leading-edge curve below min, measuring the overshoot as
                    // min - position.
                    state.target = min - (transform.width * 0.5f) * friction * (1.0f - (float) Math.exp((min - state.position) / -400.0f));
                    bouncing = true;
                } else {
                    bouncing = false;
                    state.target = min;
                }
            } else {
                state.target = state.position;
            }

            settled = false;
        }

        state.rounded = Math.round(state.target);
    }

    @Override
    public void onExit(PointerEvent ct) {
        if(!enabled) return;

        touchDown = false;
        dragging = false;

        group.needsUpdate = false;

        // Bouncing or non-paginated scrolls are left to the per-frame animation in onFrame.
        if(bouncing || !paginated) return;

        // snap to a page, moving on when more than 28% of it was dragged past
        float deselect = ct.x - horizontalScroll.touchStart;
        // The page position is expressed in page widths. With width 800 and content x = -1000,
        // offset is 1.25, snap is 1 and the fraction is 0.25. A leftward drag moves on only above
        // 0.28. A rightward drag moves on only when the fraction exceeds 0.72.
        double offset = -content.transform.x / transform.width;
        int snap = (int)offset;
        offset -= snap;
        if(deselect < 0){
            if(offset > 0.28){
                snap += 1;
            }
        } else {
            if(1.0 - offset < 0.28){
                snap += 1;
            }
        }
        if(snap < 0) snap = 0;
        // With pageCount still 0 (no Pagination layout yet), this clamp yields -1.
        if(snap > pageCount - 1) snap = pageCount - 1;
        snapIndex = snap;

        resetState();

        // resetState zeroed the duration first. A non-zero duration is what lets onFrame
        // advance the tween.
        scrollTween.duration = 1;
        scrollTween.setTarget(content);
        scrollTween.setSize( -snap * transform.width, content.transform.y);
        scrollTween.apply();

        fireFocusEvent();
    }

    public SceneActor addNamedItem(SceneActor child, String title){
        if(title != null){
            child.setName(title);
        }
        content.addChild(child);
        // Each add re-runs the full layout, so adding n items lays out n times.
        layoutItems();
        return child;
    }

    @Override
    public void onUpdate(PointerEvent ct) {
        // An update is handled exactly like a release.
        onExit(ct);
    }

    @Override
    public void onFrame(float delta) {
        if(paginated){
            if(scrollPending){
                // settled starts true and animateAxis clears it while motion continues. So the
                // pending scroll ends on the first still frame, and listeners hear onScrolled on
                // every moving frame.
                settled = true;
                // rounded is seeded from the current content position, so an axis that animateAxis
                // does not touch keeps its place.
                horizontalScroll.rounded = content.transform.x;
                verticalScroll.rounded = content.transform.y;
                animateAxis(0, delta);
                content.setX(horizontalScroll.rounded);
                updateVisibility();
                if (settled) {
                    scrollPending = false;
                } else if (scrollListeners != null){
                    for(int i = 0; i < scrollListeners.size; i++){
                        scrollListeners.get(i).onScrolled();
                    }
                }
                // A bounce cancels any page tween so the two do not move the content at once.
                if(bouncing) scrollTween.duration = 0;
            } else if(scrollTween.duration != 0){
                scrollTween.update(delta);
                if(scrollTween.isFinished()){
                    scrollTween.finishBuild();
                    scrollTween.duration = 0;
                }
            }
        } else {
            if (scrollPending) {
                settled = true;
                horizontalScroll.rounded = content.transform.x;
                verticalScroll.rounded = content.transform.y;

                if (scrollAxis != null) switch (scrollAxis.axis) {
                    case Horizontal:
                        animateAxis(0, delta);
                        break;
                    case Vertical:
                        animateAxis(1, delta);
                        break;
                    case Both:
                        animateAxis(0, delta);
                        animateAxis(1, delta);
                        break;
                    default:
                        break;
                }

                content.setPositionXY(horizontalScroll.rounded, verticalScroll.rounded);
                updateVisibility();

                if (settled) {
                    scrollPending = false;
                } else if (scrollListeners != null) {
                    for (int i = 0; i < scrollListeners.size; i++) {
                        scrollListeners.get(i).onScrolled();
                    }
                }
            }
        }
    }

    public SceneActor getItem(int i){
        return content.children.get(i);
    }

    @Override
    void applyData(ObjectData wc) {
        super.applyData(wc);

        ActionHandler d = wc.widget;
        if(d == null) return;

        WidgetData nc = (WidgetData)d;

        if(nc.hasSize){
            paddingTop = nc.boundX;
            paddingLeft = nc.boundWidth;
            paddingBottom = nc.boundY;
            paddingRight = nc.boundHeight;
        }

        layout = nc.sizing;
        horizontalSpacing = nc.marginTop;
        verticalSpacing = nc.marginLeft;

        scrollMode = nc.visibility;
        verticalAlign = nc.verticalAlign;
        horizontalAlign = nc.align;
        fillChildren = nc.wrap;
        maxItemsPerColumn = nc.marginRight;
        maxItemsPerRow = nc.marginBottom;

        if(nc.scroll != null){
            bounceEnabled = nc.scroll.showBar;
        }

        if(scrollMode == Visibility.Scroll) {
            scrollAxis = new AxisLock();
            scrollAxis.axis = nc.scroll.direction;
            int size = nc.scroll.padLeft;
            int offset = nc.scroll.padTop;
            int count = nc.scroll.padRight;
            int step = nc.scroll.padBottom;
            scrollAxis.locked = nc.scroll.clip;

            setGroupEnabled(true);

            paginated = nc.scroll.autoHide;

            // A locked axis turns clipping off. Non-scroll modes clip only when Hidden.
            clipEnabled = !scrollAxis.locked;
        } else {
            clipEnabled = (scrollMode == Visibility.Hidden );
            setGroupEnabled(false);
        }

        if(nc.children != null){
            for(int i = 0; i < nc.children.length; i ++) {
                WidgetData.ChildEntry child = nc.children[i];

                if (child.name != null) {
                    SceneActor actor = context.sceneManager.createByUrl(child.name);
                    if(child.component != null) {
                        actor.onNameSet(child.component);
                    }
                    if(child.url != null){
                        actor.setTitle(child.url);
                    }
                    content.addChild(actor);
                }
            }

            // Named children are all added first, then laid out once.
            layoutItems();
        }
    }

    public void removeScrollEndListener(ScrollEndListener listener) {
        if(scrollListeners != null) scrollListeners.removeValue(listener, true);
    }

    /**
     * delta is clamped to [0, 1], so the result stays between value and target. For example, 10
     * toward 0 with delta 0.25 gives 7.5, and with delta 3 it gives 0.
     */
    static float lerpClamped(float value, float target, float delta) {
        if(delta > 1f) delta = 1f;
        else if(delta < 0f) delta = 0f;
        return value + (target - value) * delta;
    }
}
