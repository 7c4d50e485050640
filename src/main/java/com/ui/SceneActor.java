/*
 * Base node of a retained UI tree: each actor holds a Matrix2D transform, alpha and RGB color, an
 * ordered child array, and an optional mask, clip and listener lists. updateTree, run from a root,
 * pushes parent transforms and alpha down the tree, repacks the color when needed and re-sorts
 * children by zOrder. draw then walks the same tree, culling, stencil-masking or scissor-clipping
 * children. attach and detach spread scene membership down the tree and fire the onAttached and
 * onDetached hooks. remove tears down an actor and its subtree and unregisters it from the input
 * handler, event lists and scene graph reached through the GameApp captured at construction.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;

import unnamed.AbstractBuilder;

/**
 * Fui中的UI组件基类
 */
public class SceneActor {

    // 默认的z排序
    public static final Comparator<SceneActor> ZORDER_COMPARATOR = (o1, o2) -> o1.zOrder - o2.zOrder;
    // 颜色打包种子，每次打包前加280，打包后复位
    static int sortSeed = 65000;
    // 共享的包围盒计算缓存
    static Rectangle tempBounds = new Rectangle();
    // 移除监听
    private Array<RemoveListener> removeListeners;

    /**
     * Node queued on context.overlayLayer by addRemoveEvent; it is created lazily, relinked once
     * its removed flag is set, and unlinked in remove.
     */
    private LinkedNode removeEvent;
    // 具名子级
    public ObjectMap<String, SceneActor> namedChildren;
    // 遮罩组件
    protected SceneActor mask;
    // 自身父级
    public SceneActor parent;
    // 位置监听
    private Array<PositionListener> positionListeners;
    // 缩放监听
    private Array<ScaleListener> scaleListeners;
    // 引用的图片区域
    public ShaderEntry region;
    // 层级
    protected int layer;
    // 基本属性
    protected String name;
    /**
     * Set only by setRegionWithOptions when its noCache argument is true, to the same entry as
     * region.
     */
    protected ShaderEntry baseRegion;
    // 最大宽高
    float maxWidth, maxHeight;
    // 构建产物映射
    public LongMap<AbstractBuilder> idMap = null;
    // 场景图实例
    public unnamed.ActionManager sceneGraph = null;
    // 用户输入处理
    protected PointerEvent group = null;
    // 业务层事件
    protected LinkedNode focusEvent = null;
    // 夹带携带数据
    public Object userData = null;
    // 子级
    protected Array<SceneActor> children = new Array<>(true, 0, SceneActor.class);
    // 旋转平移信息
    public Matrix2D transform = new Matrix2D();
    // 内建行为
    public AnimationBinder behavior = null;
    // 透明度
    protected float alpha = 1;
    // 合并透明度
    protected float combinedAlpha = 1;
    // 可见性
    public boolean visible = true;
    // 触摸
    public boolean touchable = true;
    // 内容重新绘制
    protected boolean dirty = true;
    // 深度重新排序
    protected boolean zOrderDirty = true;
    // 从场景中除名
    public boolean removed = false;
    // 颜色（RGB）
    protected int color = 0xFFFFFF;
    // 坐标系版本号
    protected int cacheVersion = 0;
    // 自身深度
    protected int zOrder = 0;
    // 原点
    public float originX = 0, originY = 0;
    // 打包颜色
    protected int packedColor = -1;
    // 是否是逆向遮挡
    protected boolean stencilInverted = false;
    // 调试开关
    protected boolean debugEnabled = false;
    // 是否已附加到场景
    private boolean attached = false;
    // 是否启用视域剔除
    private boolean transformDirty = false;

    /**
     * Taken from GameApp.instance when constructed and set to null at the end of remove, so
     * methods that reach context (addEffect, obtainAndAdd, addRemoveEvent, loadLayout, reparent
     * with an input group) need an actor that has not been removed.
     */
    public GameApp context;

    /**
     * The context's backgroundLayer captured at construction; fireFocusEvent adds focusEvent to it
     * and remove unlinks it.
     */
    public EventLinkedList eventList;

    public SceneActor() {
        // Without a GameApp instance, sceneGraph and eventList stay null and any method using them
        // throws NullPointerException.
        context = GameApp.instance;
        if(context != null) {
            sceneGraph = context.sceneGraph;
            eventList = context.backgroundLayer;
        }
    }

    /**
     * 细节：从场景移除
     */
    private void detach() {
        // The attached flag makes this idempotent; children detach before this actor's own
        // onDetached hook runs, the reverse of the order in attach.
        if(attached) {
            attached = false;
            if(children.size > 0) {
                for (int i = 0; i < children.size; i++) {
                    children.items[i].detach();
                }
            }
            onDetached();
        }
    }

    public SceneActor getMask() {
        return mask;
    }

    public String getName() {
        return name;
    }

    /**
     * 细节：清除脏标记并同步坐标系版本
     */
    protected void markClean() {
        dirty = false;
        // Called from updateTree right after the parent matrix was applied, so the recorded
        // version matches the matrix just computed.
        cacheVersion = transform.worldVersion;
    }

    /**
     * 流程：通知位置监听者
     */
    public void notifyPositionListeners() {
        // Listeners are called in registration order; the list is created lazily, so actors that
        // never registered one skip the loop.
        if(positionListeners != null) {
            for (PositionListener positionListener : positionListeners) {
                positionListener.onMoved(this);
            }
        }
    }

    /**
     * 流程：输入组是否已处理
     * @return  是否
     */
    public boolean isGrouped() {
        // An actor whose input group exists but is disabled counts as not grouped.
        return group != null && group.enabled;
    }

    /**
     * 流程：获得世界坐标
     * @return  坐标
     */
    public Vector2 getWorldPosition() {
        // Refreshes the whole ancestor chain first, so the result reflects current parent
        // transforms even between updateTree passes.
        validateTransform();
        Vector2 result = new Vector2();
        // The local point is the pivot scaled by the drawing scale; getWidth and getHeight return
        // pivotX and pivotY only while transform.anchor is set, else 0. Example: width 2, pivotX
        // 10 and anchor on give local x 20; anchor off gives 0, the local origin.
        transform.worldMatrix.transform(transform.width * getWidth(), transform.height * getHeight(), result);
        return result;
    }

    /**
     * 流程：递归更新自身及子树
     */
    public void updateTree() {
        // Alpha is compared at byte precision: combinedAlpha 0.5 and 0.501 both truncate to 127,
        // so such a change alone does not trigger a repack.
        int prevAlpha = (int) (combinedAlpha * 255);
        if(parent != null) {
            // A root is combined with the identity matrix, and its combinedAlpha is just its own
            // alpha.
            transform.applyParent(parent.transform);
            combinedAlpha = alpha * parent.combinedAlpha;
        } else {
            transform.applyParent(Matrix2D.IDENTITY);
            combinedAlpha = alpha;
        }
        int newAlpha = (int) (combinedAlpha * 255);
        if (prevAlpha != newAlpha || dirty) {
            dirty = true;
            sortSeed += 280;
            // With sortSeed at 65280 (0xFF00) here and & binding tighter than |, the green byte
            // stays in place, blue moves to bits 16-23, red to bits 0-7 and alpha to bits 24-31.
            // Example: color 0xFF8000 at full alpha packs to 0xFF0080FF.
            packedColor = sortSeed & color | (newAlpha << 24) | ((color & 0xFF) << 16) | ((color & 0xFF0000) >> 16);
            // Restoring the seed means every packing uses the same mask, however many actors were
            // repacked before.
            sortSeed = 65000;
        }
        markClean();
        // Children are re-sorted only after a zOrder change or an insertion flagged it, which
        // keeps the sort out of passes where nothing moved.
        if (zOrderDirty) {
            zOrderDirty = false;
            children.sort(ZORDER_COMPARATOR);
        }
        // Children failing isDrawn are skipped together with their whole subtree, so their
        // transforms and combined alpha stay as they were until they are drawn again.
        final SceneActor[] ar = children.items;
        SceneActor u;
        for(int i = 0, len = children.size; i < len; i++) {
            if ((u = ar[i]).isDrawn()) u.updateTree();
        }
    }

    /**
     * 流程：清空所有儿子
     */
    public void clearChildren() {
        // 复制后遍历，避免移除时修改原数组
        if (children.size > 0) {
            // The list is cleared before the loop, so each child's remove() finds it empty,
            // returns early from removeChild and cannot shift the array being walked.
            final SceneActor[] ar = children.toArray();
            children.clear();
            for(int i = 0; i < ar.length; i++) {
                // detach fires the child's onDetached before remove runs its teardown and
                // onRemoved.
                ar[i].detach();
                ar[i].remove();
            }
        }
    }

    /**
     * 流程：设置倾斜
     * @param skewX     X倾斜
     * @param skewY     Y倾斜
     */
    public void setSkew(float skewX, float skewY) {
        // Skew and rotation both raise skewDirty; like the other transform setters, changeId is
        // bumped only on an actual change.
        if(transform.skewX != skewX || transform.skewY != skewY) {
            transform.skewX = skewX;
            transform.skewY = skewY;
            transform.skewDirty = true;
            transform.changeId++;
        }
    }

    public float getRawHeight() {
        return transform.scaleY;
    }

    /**
     * 流程：对网格缩放
     * @param width     X
     * @param height    Y
     */
    public void setSize(float width, float height) {
        // Writes transform.scaleX and scaleY, which getLayoutWidth and getRawHeight read back;
        // unlike setScale, this is neither clamped by the max size nor reported to scale
        // listeners.
        if(transform.scaleX != width || transform.scaleY != height) {
            transform.scaleX = width;
            transform.scaleY = height;
            transform.changeId++;
        }
    }

    /**
     * 流程：在多层级中是否可见
     * @return  是否
     */
    public boolean isVisibleInHierarchy() {
        // Checks this actor and each ancestor with isDrawn, so a hidden or untouchable parent
        // hides the whole branch; a root only tests itself.
        if (!isDrawn()) return false;
        SceneActor p = parent;
        while (p != null) {
            if(!p.isDrawn()) return false;
            p = p.parent;
        }
        return true;
    }

    /**
     * 流程：验证坐标系
     */
    public void validateTransform() {
        // Recurses to the root first, so each level combines with an already refreshed parent; the
        // root's own matrix is left as is, and each call costs one step per level of depth.
        if(parent != null) {
            parent.validateTransform();
            transform.applyParent(parent.transform);
        }
    }

    /**
     * 流程：获得旋转角度
     * @return  角度
     */
    public float getRotation() {
        return transform.rotation;
    }

    /**
     * 流程：遮罩渲染路线
     * @param shaderStack   着色器
     */
    protected void drawMasked(ShaderStack shaderStack) {
        // Every GL state switch in this method is preceded by unbindCurrent, which separates the
        // mask pass and the child pass from whatever the shader stack had bound.
        shaderStack.unbindCurrent();
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        // 为掩模设置目标
        Gdx.gl.glColorMask(false, false, false, false);
        // 打开掩模缓冲区写入
        Gdx.gl.glStencilMask(0xFF);
        // 反向遮罩
        if(stencilInverted) {
            // Inverted: the buffer starts at 1 and the mask writes 0 where it covers, so children
            // later pass only outside the mask.
            Gdx.gl.glClearStencil(1);
            Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
            Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 0, 0xFF);
            Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
        } else {
            // 绘制mask区域缓冲区
            Gdx.gl.glClearStencil(0);
            // Normal: the buffer starts at 0 and the mask writes 1, so children pass only inside
            // it.
            Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
            Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
            Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
        }
        // Color writes are off, so the mask only shapes the stencil and never shows; the mask is
        // drawn whether or not it is also a child.
        mask.draw(shaderStack);
        shaderStack.unbindCurrent();
        // 基于掩模绘图
        Gdx.gl.glStencilMask(0x00);
        // Stencil writes stay off while children draw, so no child can change the mask shape for
        // its siblings.
        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        Gdx.gl.glColorMask(true, true, true, true);
        // 绘制子级面
        final SceneActor[] ar = children.items;
        SceneActor u;
        for(int i = 0; i < children.size; i++) {
            // The mask is skipped even when it is also a child, and this path calls no
            // onBeforeDraw for this actor.
            if (ar[i].isDrawn() && (u = ar[i]) != mask) {
                u.draw(shaderStack);
            }
        }
        shaderStack.unbindCurrent();
        // 重置
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
    }

    /**
     * 细节：获得绘制缩放
     * @return  Y缩放
     */
    public float getScaleY() {
        // Returns the drawing-scale height set by setScale or setScaleY, not the layout height
        // from setSize.
        return transform.height;
    }

    /**
     * 流程：通知缩放的改变
     */
    protected void notifyScaleChanged() {
        // A scale change invalidates the clip rectangle, then behavior bindings and then scale
        // listeners are told, in that order.
        if(clip != null) clip.dirty = true;
        if (behavior != null && behavior.bindings != null) {
            behavior.bindings.onChanged(this);
        }
        if(scaleListeners != null) {
            for (ScaleListener scaleListener : scaleListeners) {
                scaleListener.onScaleChanged(this);
            }
        }
    }

    /**
     * 流程：发送业务事件
     */
    public void fireFocusEvent() {
        // The node is created once; a node that is still linked is left alone, so repeated calls
        // queue this actor only once.
        if(focusEvent == null) {
            focusEvent = new LinkedNode();
            focusEvent.target = this;
            eventList.addNode(focusEvent);
        } else if(focusEvent.removed) {
            // A node earlier marked removed is reset and relinked instead of being reallocated.
            focusEvent.target = this;
            focusEvent.removed = false;
            focusEvent.prev = null;
            focusEvent.next = null;
            eventList.addNode(focusEvent);
        }
    }

    /**
     * 流程：更改渲染着色
     * @param value    值
     */
    public void setColor(int value) {
        // Only marks the actor dirty; packedColor is rebuilt on the next updateTree.
        if(color != value) {
            color = value;
            dirty = true;
        }
    }

    /**
     * 细节：是否启用渲染
     * @return  是否
     */
    public boolean isDrawn() {
        // Reads the visible field and touchable; setVisible does not write visible, and an
        // untouchable actor is neither updated nor drawn.
        return touchable && visible;
    }

    /**
     * 细节：得到x轴坐标
     * @return  坐标
     */
    public float getX() {
        return transform.x;
    }

    /**
     * 细节：得到y轴坐标
     * @return  坐标
     */
    public float getY() {
        return transform.y;
    }

    /**
     * 细节：添加到场景图中
     */
    public void addToStage() {
        // Only forwards this actor with type -1 to the scene graph's removeActionsOfType; no
        // attach or child change happens here.
        sceneGraph.removeActionsOfType(this, -1);
    }

    /**
     * 细节：获得深度
     * @return  深度
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * 流程：获得子元素对象
     * @return  子元素数组
     */
    public Array<SceneActor> getChildren () {
        // Returns the live array, so adding or removing through it bypasses parent links, attach
        // and the zOrder flag.
        return children;
    }

    /**
     * 流程：获得颜色
     * @return  颜色
     */
    public int getColor() {
        return color;
    }

    /**
     * 流程：添加到父元素
     * @param parent 父级
     */
    public void setParent(SceneActor parent) {
        // Keeps the world position; reparent holds the preconditions.
        reparent(parent, true);
    }

    @Override
    public String toString () {
        String name = getClass().getSimpleName();
        // Example: a plain SceneActor named btn prints SceneActor, name:btn.
        return this.name == null ? name : name + ", name:" + this.name;
    }

    /**
     * 流程：获得透明度
     * @return  透明度
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * 细节：获得缩放宽度
     * @return  缩放宽度
     */
    public float getScaleX() {
        return transform.width;
    }

    /**
     * 细节：获得布局宽度
     * @return  布局宽度
     */
    public float getLayoutWidth() {
        return transform.scaleX;
    }

    /**
     * 流程：移除子节点
     * @param actor 节点
     * @return  移除的子节点
     */
    protected SceneActor removeChild(SceneActor actor) {
        if(children.size == 0) return null;
        // indexOf compares with equals, which SceneActor does not override, so this finds the
        // exact instance; an actor not in the list yields null and nothing changes.
        int idx = children.indexOf(actor, false);
        if(idx == -1) return null;
        // Detaches before unlinking, so the child's onDetached still runs while its parent link is
        // set.
        actor.detach();
        actor.parent = null;
        // parentVersion is reset to -1 here, as remove does for each of its children.
        if(actor.transform != null) actor.transform.parentVersion = -1;
        children.removeIndex(idx);
        return actor;
    }

    /**
     * 流程：设置自身缩放
     * @param scaleX    X缩放
     * @param scaleY    Y缩放
     */
    public void setScale(float scaleX, float scaleY) {
        Matrix2D matrix = transform;
        // The max size applies only when positive. Example: maxWidth 100 turns setScale(150, 50)
        // into width 100, while maxWidth 0 lets 150 through.
        if(maxWidth > 0 && scaleX > maxWidth) scaleX = maxWidth;
        if(maxHeight > 0 && scaleY > maxHeight) scaleY = maxHeight;
        // The comparison runs after clamping, so a second oversize request that clamps to the same
        // value changes nothing and notifies no one.
        if(matrix.width != scaleX || matrix.height != scaleY) {
            matrix.width = scaleX;
            matrix.height = scaleY;
            matrix.changeId++;
            notifyScaleChanged();
        }
    }

    /**
     * 流程：添加子级
     * @param child 子级
     * @return      子级
     */
    public SceneActor addChild(SceneActor child) {
        // An actor can have only one parent; calling this on an actor that still has one throws
        // FuiException, so remove or reparent it first.
        if(child.parent != null) throw new FuiException("add child failed: parent not null");
        children.add(child);
        child.parent = this;
        // The hook runs on the child with its new parent, after the link is set and before attach.
        child.onChildAdded(this);
        // A child with zOrder 0 that is appended at the end does not force a resort.
        if(child.zOrder != 0) {
            zOrderDirty = true;
        }
        // A child joining an attached subtree is attached at once, together with its descendants.
        if(attached) {
            child.attach();
        }
        return child;
    }

    /**
     * 细节：附加到场景，将触发onAttached事件
     */
    void attach() {
        // The parent's hook runs before its children's, and attached is set only after the whole
        // subtree is done; nothing here checks whether the actor is already attached.
        onAttached();
        if(children.size > 0) {
            for (int i = 0; i < children.size; i++) {
                children.items[i].attach();
            }
        }
        this.attached = true;
    }

    /**
     * 流程：设置位置xy
     * @param x 坐标值x
     * @param y 坐标值y
     */
    public void setPositionXY(float x, float y) {
        // Both coordinates are written before a single notify, so listeners see the final position
        // once.
        if(this.transform.x != x || this.transform.y != y) {
            this.transform.x = x;
            this.transform.y = y;
            transform.changeId++;
            notifyPositionListeners();
        }
    }

    /**
     * 流程：带有视域剔除的绘制
     * @param shaderStack   着色器
     */
    public void draw(ShaderStack shaderStack) {
        // 视域剔除：与可视区域不相交时跳过
        if(transformDirty) {
            // The bounds use the world translation as origin and the drawing scale as extent,
            // ignoring rotation; the shared tempBounds is overwritten on each call.
            tempBounds.set(transform.worldMatrix.m02, transform.worldMatrix.m12, getScaleX(), getScaleY());
            Rectangle view = context.getWorldBounds();
            // Axis overlap tests. Example: view x 0 and width 800 with actor x 850 and width 20
            // make 800 >= 850 fail, so the actor and its subtree are skipped.
            if(!(view.x <= tempBounds.width + tempBounds.x) || !(view.x + view.width >= tempBounds.x)) return;
            if(!(view.y <= tempBounds.height + tempBounds.y) || !(view.y + view.height >= tempBounds.y)) return;
        }
        // A mask that fails isDrawn falls through to the clip path or to plain drawing.
        if(mask != null && mask.isDrawn()) {
            drawMasked(shaderStack);
        } else if(clip != null && clip.enabled) {
            onBeforeDraw(shaderStack);
            clip.dirty = false;
            // This is the far corner of the local box in world space; subtracting the world origin
            // below gives the rectangle's extent.
            Vector2 local = transform.worldMatrix.transform(transform.width, transform.height);
            float x = transform.worldMatrix.m02;
            float y = transform.worldMatrix.m12;
            // The offsets shift the rectangle's origin and the margins shrink its size;
            // projectRectangle writes the screen-space result into clip.clipBounds.
            LayoutUtils.projectRectangle(x + clip.offsetX, y + clip.offsetY, local.x - x - clip.marginLeft, local.y - y - clip.marginTop, shaderStack.projection, clip.clipBounds);
            shaderStack.unbindCurrent();
            // libGDX returns false when the scissor area is empty; then no child is drawn and
            // nothing is popped, which keeps push and pop paired.
            if(ScissorStack.pushScissors(clip.clipBounds)) {
                final SceneActor[] ar = children.items;
                SceneActor u;
                for(int i = 0; i < children.size; i++) {
                    if ((u = ar[i]).isDrawn()) u.draw(shaderStack);
                }
                shaderStack.unbindCurrent();
                ScissorStack.popScissors();
            }
        } else {
            // Plain path: the hook runs, then drawable children draw in array order, which
            // updateTree keeps sorted by zOrder.
            onBeforeDraw(shaderStack);
            final SceneActor[] ar = children.items;
            SceneActor u;
            for(int i = 0; i < children.size; i++) {
                if ((u = ar[i]).isDrawn()) u.draw(shaderStack);
            }
        }
    }
    
    /**
     * 流程：一起设置枢纽和可见性
     * @param pivotX    枢纽X
     * @param pivotY    枢纽Y
     * @param visible   可见性
     */
    public void setPivotAndVisible(float pivotX, float pivotY, boolean visible) {
        // Pivot first, then setVisible; each bumps changeId on its own.
        setPivot(pivotX, pivotY);
        setVisible(visible);
    }

    /**
     * 细节：计算所有后代个数
     * @return  个数
     */
    public int countDescendants() {
        // Counts the direct children, then adds each subtree. Example: two children holding 3 and
        // 0 children give 2 + 3 + 0 = 5; a leaf gives 0.
        int sum = children.size;
        for(int i = 0, len = children.size; i < len; ++i) {
            sum += children.get(i).countDescendants();
        }
        return sum;
    }

    /**
     * 流程：设置Y轴
     * @param y 坐标
     */
    public void setY(float y) {
        // An unchanged value leaves changeId and the listeners untouched; setX follows the same
        // rule.
        if(transform.y != y) {
            transform.y = y;
            transform.changeId++;
            notifyPositionListeners();
        }
    }

    /**
     * 流程：设置X轴
     * @param x 坐标
     */
    public void setX(float x) {
        if(transform.x != x) {
            transform.x = x;
            transform.changeId++;
            notifyPositionListeners();
        }
    }

    /**
     * 细节：从父级移除
     */
    public void remove() {
        // The flag makes remove run once even if children or listeners call back into it.
        if (removed) return;
        removed = true;
        if(this.behavior != null) {
            this.behavior.dispose();
            this.behavior = null;
        }
        if(this.removeListeners != null) {
            // 先置空，回调中可能再次添加监听
            Array<RemoveListener> oldListener = removeListeners;
            removeListeners = null;
            for(int i = 0; i < oldListener.size; ++i) {
                // Each slot is nulled after its callback; removeListeners is already null, so a
                // listener added during a callback goes into a new list.
                oldListener.items[i].onRemoved(this);
                oldListener.items[i] = null;
            }
        }
        // Scale and position listeners are dropped without being called.
        if(this.scaleListeners != null) {
            this.scaleListeners = null;
        }
        if(this.positionListeners != null) {
            this.positionListeners = null;
        }
        // 复制后清空子级，再逐个移除后代
        if(children.size > 0) {
            final SceneActor[] ar = children.toArray();
            children.clear();
            SceneActor u;
            for(int i = 0; i < ar.length; ++i) {
                u = ar[i];
                // Each child is detached first, so its onDetached fires before its own onRemoved;
                // this actor's onDetached only runs later, through the parent's removeChild.
                u.detach();
                if(u.transform != null) u.transform.parentVersion = -1;
                u.remove();
            }
        }
        // Only the name lookup is dropped; named actors are removed only if they are also in the
        // children list handled above.
        this.namedChildren = null;
        // The hook runs while context and parent are still set.
        this.onRemoved();
        // Actions are cleared from sceneGraph only when idMap is non-null.
        if(this.idMap != null) {
            sceneGraph.clearActions(this);
        }
        // Unregistering from input and the event lists needs context, so it is skipped when
        // context is already null.
        if(context != null) {
            if(group != null) {
                context.inputHandler.removeTouchable(this);
            }
            if(focusEvent != null) {
                eventList.removeNode(focusEvent);
                focusEvent = null;
            }
            if(removeEvent != null) {
                context.overlayLayer.removeNode(removeEvent);
                removeEvent = null;
            }
        }
        if(parent != null) {
            // removeChild takes this actor out of the parent's list and also detaches it.
            parent.removeChild(this);
            parent = null;
        }
        // remove returns early once removed is set, so this teardown never runs twice.
        context = null;
    }

    /**
     * 细节：获得高
     * @return  高
     */
    public float getHeight() {
        // Reads pivotY, and only while transform.anchor, which setVisible writes, is on; otherwise
        // 0. getWidth applies the same rule to pivotX.
        return transform.anchor ? transform.pivotY : 0f;
    }

    /**
     * 流程：获得宽
     * @return  宽
     */
    public float getWidth() {
        return transform.anchor ? transform.pivotX : 0f;
    }

    /**
     * 流程：设置文本
     * @param value 值
     */
    public void setTitle(String value) {
        // Forwards to the child registered as title, which may forward further; without one,
        // nothing happens.
        if (namedChildren != null && namedChildren.containsKey("title")) {
            namedChildren.get("title").setTitle(value);
        }
    }

    /**
     * 细节：设置可触摸
     * @param value 是否
     */
    public void setTouchable(boolean value) {
        this.touchable = value;
    }

    /**
     * 细节：加载图片区域
     * @param name  资源名
     * @return      片
     */
    public ShaderEntry loadRegion(String name) {
        // Reuses the current region when its name matches, and leaves baseRegion unchanged.
        return setRegionWithOptions(name, false, false);
    }

    /**
     * 流程：切换父元素
     * @param parent        父
     * @param maintainWorld 是否维持世界坐标
     */
    public void reparent(SceneActor parent, boolean maintainWorld) {
        // The same parent makes this a no-op; parent must be non-null, because it is dereferenced
        // below.
        if(this.parent == parent) return;
        if(maintainWorld) {
            // Computed while still under the old parent, because the world position depends on the
            // old ancestors.
            setPosition(parent.worldToLocal(this));
        }
        if(this.parent != null) {
            this.parent.removeChild(this);
            this.parent = null;
        }
        this.transform.changeId++;
        // The new parent always resorts, since the child keeps its zOrder.
        parent.zOrderDirty = true;
        parent.addChild(this);
        // The input order follows tree position, so the input handler is flagged to re-sort.
        if(group != null) {
            context.inputHandler.orderDirty = true;
        }
    }

    /**
     * 细节：复制另一对象的位置
     * @param worldActor      实体
     */
    public void setPositionFrom(SceneActor worldActor) {
        setPositionXY(worldActor.getX(), worldActor.getY());
    }

    /**
     * 细节：设置枢纽点位置
     * @param pivotX    枢纽点X
     * @param pivotY    枢纽点Y
     */
    public void setPivot(float pivotX, float pivotY) {
        // There is no change check, so changeId is bumped even when the values are the same.
        transform.pivotX = pivotX;
        transform.pivotY = pivotY;
        transform.changeId++;
    }

    /**
     * 流程：设置最大包围
     * @param maxWidth      X
     * @param maxHeight     Y
     */
    public void setMaxSize(float maxWidth, float maxHeight) {
        // Only stores the limits; the current width and height are not re-clamped until the next
        // setScale, setScaleX or setScaleY.
        if(this.maxWidth != maxWidth || this.maxHeight != maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    /**
     * 细节：名字标识
     * @param name  名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 细节：从场景管理器获取对象并添加为子级
     * @param pkg   构建符号
     * @return      添加的子级
     */
    public SceneActor obtainAndAdd(String pkg) {
        // The created actor must have no parent, else addChild throws.
        SceneActor obj = context.sceneManager.createByUrl(pkg);
        return addChild(obj);
    }

    /**
     * 流程：将子级插入到特定位置
     * @param child     子级
     * @param index     位置
     * @return          子级
     */
    public SceneActor addChildAt(SceneActor child, int index) {
        if(child.parent != null) throw new FuiException("add child failed: parent not null");
        // libGDX Array.insert throws for an index beyond size; an index equal to size appends.
        children.insert(index, child);
        if(child.zOrder != 0) {
            zOrderDirty = true;
        }
        // The parent link is set before the hook and attach, as in addChild.
        child.parent = this;
        child.onChildAdded(this);
        if(attached) {
            child.attach();
        }
        return child;
    }

    /**
     * 流程：设置旋转角度
     * @param value 值
     */
    public void setRotation(float value) {
        if(this.transform.rotation != value) {
            this.transform.rotation = value;
            // Rotation shares the skewDirty flag with setSkew.
            transform.skewDirty = true;
            transform.changeId++;
        }
    }

    /**
     * 流程：绘制顺序
     * @param zOrder    深度
     */
    public void setZOrder(int zOrder) {
        if(this.zOrder != zOrder) {
            // The parent re-sorts its children on its next updateTree.
            this.zOrder = zOrder;
            if(parent != null) {
                parent.zOrderDirty = true;
            }
            if(group != null) {
                context.inputHandler.orderDirty = true;
            }
        }
    }

    /**
     * 细节：设置绘制缩放Y
     * @param value 值
     */
    public void setScaleY(float value) {
        // Same clamp as setScale, height side only.
        if(maxHeight > 0 && value > maxHeight) {
            value = maxHeight;
        }
        if(transform.height != value) {
            transform.height = value;
            transform.changeId++;
            notifyScaleChanged();
        }
    }

    /**
     * 流程：设置透明度
     * @param value 透明度
     */
    public void setAlpha(float value) {
        // Clamped to 0..1. Example: 1.4 becomes 1 and -0.2 becomes 0; only a real change marks
        // dirty.
        if(value < 0) value = 0;
        if(value > 1) value = 1;
        if(alpha != value) {
            alpha = value;
            dirty = true;
        }
    }

    /**
     * 流程：设置位置
     * @param vector    位置向量
     */
    public void setPosition(Vector2 vector) {
        setPositionXY(vector.x, vector.y);
    }

    /**
     * 流程：位移
     * @param x 坐标值x
     * @param y 坐标值y
     */
    public void translate(float x, float y) {
        // A zero move is ignored, so listeners are not notified.
        if(x != 0 || y != 0) {
            transform.x += x;
            transform.y += y;
            transform.changeId++;
            notifyPositionListeners();
        }
    }

    /**
     * 流程：查找并添加子级
     * @param childName     子名
     */
    public void addNamedChild(String childName) {
        // Does what obtainAndAdd does, except that the child is not returned; neither method
        // records it in namedChildren.
        addChild(context.sceneManager.createByUrl(childName));
    }

    /**
     * 将构建者注册到场景图中，并与当前对象关联
     * @param builder   构建者
     * @return          构建者
     */
    public AbstractBuilder registerListener(AbstractBuilder builder) {
        // The builder is registered with sceneGraph against this actor; unregisterListener undoes
        // it.
        sceneGraph.addAction(builder, this);
        return builder;
    }

    /**
     * 将目标对象的世界坐标转换为当前对象的局部坐标
     * @param target    目标对象
     * @return          局部坐标
     */
    public Vector2 worldToLocal(SceneActor target) {
        // This actor's chain is refreshed here and the target's chain through getWorldPosition.
        validateTransform();
        final Vector2 wp = target.getWorldPosition();
        // wp is reused as output; the result is in this actor's matrix space, with no division by
        // the drawing scale that localToWorld multiplies by.
        transform.worldMatrix.inverseTransform(wp.x, wp.y, wp);
        return wp;
    }

    /**
     * 为当前对象附加一个输入效果
     * @param listener  脚本对象
     * @return          事件组对象
     */
    public PointerEvent addEffect(StateListener listener) {
        // Passes false as the handler's enable flag.
        return context.inputHandler.addTouchable(this, listener, false);
    }

    /**
     * 流程：移除位置监听
     * @param l 监听对象
     */
    public void removePositionListener(PositionListener l) {
        if(positionListeners != null) {
            // Matches by identity; a listener that is not registered is ignored.
            positionListeners.removeValue(l, true);
        }
    }

    /**
     * 流程：设置可见性
     * @param value 值
     */
    public void setVisible(boolean value) {
        // Writes transform.anchor, which getWidth and getHeight test, not the visible field read
        // by isDrawn.
        if(transform.anchor != value) {
            transform.anchor = value;
            transform.changeId++;
        }
    }

    /**
     * 流程：本地对象到全局坐标系
     * @param x 坐标值x
     * @param y 坐标值y
     * @return  坐标向量
     */
    public Vector2 localToWorld(float x, float y) {
        validateTransform();
        final Vector2 pos = new Vector2();
        // The input is scaled by the drawing scale before the world matrix. Example: width 2 and x
        // 5 transform local 10.
        transform.worldMatrix.transform(transform.width * x, transform.height * y, pos);
        return pos;
    }

    /**
     * 流程：移除缩放的回调
     * @param listener  回调对象
     */
    public void removeScaleListener(ScaleListener listener) {
        if(scaleListeners != null) {
            scaleListeners.removeValue(listener, true);
        }
    }

    /**
     * 流程：移除移除监听
     * @param listener  回调对象
     */
    public void removeRemoveListener(RemoveListener listener) {
        if(removeListeners != null) {
            removeListeners.removeValue(listener, true);
        }
    }

    /**
     * 描述：将自身加入覆盖层事件列表
     */
    public void addRemoveEvent() {
        // Same create-or-relink rule as fireFocusEvent, but on the overlay layer.
        if(removeEvent == null) {
            removeEvent = new LinkedNode();
            removeEvent.target = this;
            context.overlayLayer.addNode(removeEvent);
        } else if(removeEvent.removed) {
            removeEvent.target = this;
            removeEvent.removed = false;
            removeEvent.prev = null;
            removeEvent.next = null;
            context.overlayLayer.addNode(removeEvent);
        }
    }

    /**
     * 流程：舞台坐标转为本地坐标
     * @param x 坐标值x
     * @param y 坐标值y
     * @return  转化后的坐标
     */
    public Vector2 stageToLocal(float x, float y) {
        validateTransform();
        final Vector2 pos = new Vector2();
        // Unlike localToWorld, no drawing-scale factor is applied.
        transform.worldMatrix.inverseTransform(x, y, pos);
        return pos;
    }

    /**
     * 流程：将构建者从场景图中移除
     * @param builder   构建者
     */
    public void unregisterListener(AbstractBuilder builder) {
        sceneGraph.removeAction(this, builder);
    }

    /**
     * 为当前对象附加一个输入效果
     * @param listener  脚本对象
     * @param enabled   传给输入处理器的开关
     * @return          事件组对象
     */
    public PointerEvent addEffect(StateListener listener, boolean enabled) {
        return context.inputHandler.addTouchable(this, listener, enabled);
    }

    /**
     * 为当前对象附加一个独占的输入效果
     * @param listener  脚本对象
     * @return          事件组对象
     */
    public PointerEvent addExclusiveEffect(StateListener listener) {
        // The flags are forced after registration: exclusive, not propagated, enabled.
        PointerEvent event = context.inputHandler.addTouchable(this, listener, true);
        event.exclusive = true;
        event.propagate = false;
        event.enabled = true;
        return event;
    }

    /**
     * 流程：统一设置尺寸
     * @param value 值
     */
    public void setSquareSize(float value) {
        // Sets the layout size, not the drawing scale.
        setSize(value, value);
    }

    /**
     * 流程：转移位置
     * @param vector 向量
     */
    public void movePositionTo(Vector2 vector) {
        setPositionXY(vector.x, vector.y);
    }

    /**
     * 流程：测试选中，输入命中
     * @param screenX   输入x
     * @param screenY   输入y
     * @return          是否选中
     */
    public boolean hitTest(float screenX, float screenY) {
        // 转换到本地坐标
        final Vector2 vector2 = transform.worldMatrix.inverseTransform(screenX, screenY);
        // Uses the world matrix as last computed; there is no validateTransform here, so the
        // result relies on a recent updateTree.
        float testX = vector2.x, testY = vector2.y;
        // 直接使用因子系数计算
        float factor = 1f / transform.scaleFactor;
        // The box grows or shrinks by the factor. Example: scaleFactor 0.5 gives factor 2 and
        // xOffset = width, so x hits from -width to 2*width; scaleFactor 1 gives offset 0 and
        // exactly 0..width.
        float xOffset = transform.width * (factor - 1);
        float yOffset = transform.height * (factor - 1);
        // The right edge is excluded on x but included on y.
        return testX >= -xOffset && testX < transform.width + xOffset &&
                testY >= -yOffset && testY <= transform.height + yOffset;
    }

    /**
     * 流程：设置展开调试框
     * @param value 值
     */
    public void setDebugCascade(boolean value) {
        // Recursion happens only on a change, so a child already at the value stops the descent
        // into its subtree; the mask and its subtree are skipped.
        if(debugEnabled != value) {
            debugEnabled = value;
            onDebugChanged();
            final SceneActor mask = this.mask;
            if (children.size > 0) {
                SceneActor u;
                for(int i = 0; i < children.size; i++) {
                    if((u = children.items[i]) == mask) {
                        continue;
                    }
                    u.setDebugCascade(value);
                }
            }
        }
    }

    /**
     * 流程：是否拥有命名实体
     * @param name  名称
     * @return      是否
     */
    public boolean hasNamedChild(String name) {
        return namedChildren != null && namedChildren.containsKey(name);
    }

    /**
     * 细节：应用默认来自编辑器导出的设置
     * @param data  编辑器
     */
    void applyData(ObjectData data) {
        name = data.label;
        layer = data.layer;
        setPositionXY(data.posX, data.posY);
        // shadow.third is the max width and shadow.first the max height.
        Triplet shadow = data.shadow;
        // Max size is set before the size so the imported size is clamped by it.
        if(shadow != null) setMaxSize(shadow.third, shadow.first);
        Vector2 size = data.size;
        // originX and originY receive the imported size.
        if(size != null) setScale(originX = size.x, originY = size.y);
        Vector2 scale = data.scale;
        if(scale != null) setSize(scale.x, scale.y);
        Vector2 skew = data.skew;
        if(skew != null) setSkew(skew.x, skew.y);
        Vector2 pivot = data.pivot;
        // data.clipped goes to setVisible, so it drives transform.anchor.
        if(pivot != null) setPivotAndVisible(pivot.x, pivot.y, data.clipped);
        setRotation(data.rotation);
        setAlpha(data.alpha);
        setTouchable(data.touchable);
        // enabledFlag drives the debug cascade, and the blend mode goes to the onClip hook last,
        // after every transform value is set.
        setDebugCascade(data.enabledFlag);
        onClip(data.blendMode);
    }

    /**
     * 流程：是否反向mask
     * @param value 值
     */
    public void setStencilInverted(boolean value) {
        // Read in drawMasked on the next draw.
        stencilInverted = value;
    }

    /**
     * 流程：X轴缩放
     * @param scaleX    X轴缩放
     */
    public void setScaleX(float scaleX) {
        if(maxWidth > 0 && scaleX > maxWidth) {
            scaleX = maxWidth;
        }
        if(transform.width != scaleX) {
            transform.width = scaleX;
            transform.changeId++;
            notifyScaleChanged();
        }
    }

    public void setGroupEnabled(boolean toggle) {
        if(group != null) {
            // No-op without an input group.
            group.setActive(toggle);
        }
    }

    /**
     * 流程：移除具名子级
     * @param name  名称
     */
    public void removeNamedChild(String name) {
        if(namedChildren != null) {
            namedChildren.remove(name);
        }
    }

    /**
     * 流程：根据包实体创建并绑定行为
     * @param entity    包实体
     */
    void applyBehavior(PackageItem entity) {
        // Without an owner, no binder is created and the existing behavior is kept.
        if(entity.owner != null) {
            behavior = new AnimationBinder(this);
            behavior.bindData(entity.owner, entity);
            // The owner's scaleSet flag goes through setVisible, so it sets transform.anchor.
            setVisible(entity.owner.scaleSet);
        }
    }

    /**
     * 流程：按地址加载包内组件作为自身布局，再读取其 JSON 属性
     * @param url   组件地址，如 "main/主界面"
     */
    public void loadLayout(String url) {
        // Needs a live context.
        applyLayout(context.sceneManager.getItemByUrl(url));
    }

    void applyLayout(PackageItem entity) {
        applyBehavior(entity);
        // Passes null when the entity has no owner, so readJsonAttributes overrides must accept
        // null.
        readJsonAttributes(entity.owner != null ? entity.owner.jsonData : null);
    }

    /**
     * 流程：添加位置的回调
     * @param l 回调函数
     */
    public void addPositionListener(PositionListener l) {
        if(positionListeners == null) {
            // An ordered array is created on the first add; duplicates are allowed and each entry
            // is called once.
            positionListeners = new Array<>(true, 4, PositionListener.class);
        }
        positionListeners.add(l);
    }

    /**
     * 流程：添加缩放回调
     * @param listen  实体
     * @return  实例
     */
    public ScaleListener addScaleListener(ScaleListener listen) {
        if(scaleListeners == null) {
            scaleListeners = new Array<>(true, 4, ScaleListener.class);
        }
        scaleListeners.add(listen);
        return listen;
    }

    /**
     * 细节：添加监听当移除时
     * @param remove 移除接口
     * @return  实例
     */
    public RemoveListener addRemoveListener(RemoveListener remove) {
        if(removeListeners == null) {
            removeListeners = new Array<>(true, 4, RemoveListener.class);
        }
        removeListeners.add(remove);
        return remove;
    }

    /**
     * 流程：将其他对象的局部坐标转换为当前对象的局部坐标
     * @param target    实体对象
     * @param x         坐标值x
     * @param y         坐标值y
     * @return          坐标向量
     */
    public Vector2 localToOtherCoords(SceneActor target, float x, float y) {
        // The target-local point goes to world through the target's scaling, then back into this
        // actor's matrix space.
        validateTransform();
        final Vector2 pos = target.localToWorld(x, y);
        transform.worldMatrix.inverseTransform(pos.x, pos.y, pos);
        return pos;
    }

    /**
     * 流程：默认加载图片资源
     * @param name          图片名
     * @param cleanWhenDead 是否包装为新实例
     * @param noCache       是否同时设为基础图片
     * @return              图片实例
     */
    public ShaderEntry setRegionWithOptions(String name, boolean cleanWhenDead, boolean noCache) {
        if(cleanWhenDead) {
            // Always wraps a fresh ShaderEntry, even if the name matches the current region.
            region = new ShaderEntry(context.stage.loadShader(name));
        } else if(region == null || !region.name.equals(name)) {
            // Otherwise the stage is asked only when there is no region or it has a different
            // name.
            region = context.stage.loadShader(name);
        }
        if(noCache) {
            baseRegion = region;
        }
        return region;
    }

    /**
     * 流程：按层级名称查找实体
     * @param args  分级名称
     * @return      实体
     */
    public SceneActor findActor(String ... args) {
        // Each name steps into the current actor's namedChildren. Example: findActor(a, b) returns
        // the child named b inside the child named a; a missing level or map returns null, and an
        // empty list returns this.
        if(args == null) return null;
        boolean missing = false;
        SceneActor e = this;
        for(int i = 0; i < args.length; ++i) {
            if(missing) return null;
            ObjectMap<String, SceneActor> map = e.namedChildren;
            if(map != null) {
                e = map.get(args[i]);
                if(e == null) {
                    missing = true;
                }
            } else return null;
        }
        return e;
    }

    /**
     * 流程：输入接口，提供上下文事件进入
     * @param evt       事件
     * @param consumed  是否被消耗
     * @return          是否继续传递
     */
    public boolean onInputEvent(GameApp.LocalizedEntry evt, boolean consumed) {
        // Base actors return false whatever consumed is.
        return false;
    }
    /**
     * 细节：设置剪裁
     * @param enabled       是否启用裁切
     * @param offsetXValue  Y偏移
     * @param leftValue     左边距
     * @param rightValue    上边距
     * @param offsetYValue  X偏移
     */
    public void setClip(boolean enabled, float offsetXValue, float leftValue, float rightValue, float offsetYValue) {
        // The clip settings are created once and reused afterwards.
        if(clip == null) {
            this.clip = new ClipSettings();
        }
        clip.enabled = enabled;
        clip.dirty = true;
        // Argument mapping: the second goes to offsetY, the third to marginLeft, the fourth to
        // marginTop and the fifth to offsetX. Example: setClip(true, 5, 2, 3, 7) gives offsetY 5,
        // marginLeft 2, marginTop 3, offsetX 7.
        clip.marginTop = rightValue;
        clip.offsetY = offsetXValue;
        clip.marginLeft = leftValue;
        clip.offsetX = offsetYValue;
    }

    /**
     * 流程：放入具名child，不会改变父级
     * @param name  名称
     * @param child 子元素
     */
    public void putNamedChild(String name, SceneActor child) {
        if(namedChildren == null) {
            namedChildren = new ObjectMap<>();
        }
        // A name already present is replaced; the child keeps its place in the tree and is not
        // added to children.
        namedChildren.put(name, child);
    }

    /**
     * 回调函数，默认不做处理
     * @param name  名字
     */
    public void onNameSet(String name) {}

    public String getDescription() {
        return null;
    }

    /**
     * Null until setClip; draw takes the clip path only when clip is enabled and no drawn mask
     * exists.
     */
    ClipSettings clip;

    // 钩子函数
    protected void onAttached() {}

    /**
     * 细节：被添加到父级时调用
     * @param parent    父级
     */
    public void onChildAdded(SceneActor parent) {}

    public interface ScaleListener {
        void onScaleChanged(SceneActor widget);
    }

    public interface PositionListener {
        void onMoved(SceneActor widget);
    }

    public interface RemoveListener {
        void onRemoved(SceneActor widget);
    }

    protected void onDetached() {}

    protected void onDebugChanged() {}

    public void loadJson(JsonValue value) {}
    public void onClip(BlendMode mode) {}
    protected void onRemoved() {}
    public void onTick() {}

    public void onFrame(float delta) {}
    protected void readJsonAttributes(JsonValue value) {}

    static class ClipSettings {
        /**
         * The offsets move and the margins shrink the scissor rectangle in draw; dirty is raised
         * by setClip and by scale changes, and cleared when draw rebuilds clipBounds.
         */
        private boolean enabled, dirty;
        Rectangle clipBounds = new Rectangle(0, 0, 0, 0);
        float marginTop, marginLeft, offsetX, offsetY;
    }

    /**
     * 细节：绘制更新uniform
     * @param shaderStack   着色器栈
     */
    public void onBeforeDraw(ShaderStack shaderStack) {}
}
