/*
 * Takes exposure snapshots from ExposureRegistry. For each tag flagged visible, trackExposure
 * checks that its view has window focus and that every ancestor passes ViewVisibility, then files
 * the tag in visibleTags or hiddenTags. For a visible tag it also records the view-to-tag mapping
 * and adds the tag under each of the tag's linked views. Ancestors of visible views are
 * remembered, so getExposureType can tell parent, obstruction and underlying views apart. The
 * consume methods hand out each view's entries once and then remove them. State builds up across
 * trackExposure calls until reset clears it.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 视图曝光跟踪器类，用于管理和跟踪视图的可见性状态
 * <p>
 * 此类负责跟踪ExposureRegistry中注册的视图和标签的可见性状态，
 * 维护已显示和隐藏视图标签的映射关系，并提供查询接口。
 */
public class ViewExposureTracker {

    /**
     * 存储可见视图对应的标签映射表
     */
    private final HashMap<View, String> viewToTag = new HashMap<>();

    /**
     * 存储可见视图对应的多个标签列表
     */
    private final HashMap<View, ArrayList<String>> viewToTags = new HashMap<>();

    /**
     * 存储所有父视图的集合
     */
    private final HashSet<View> parentViews = new HashSet<>();

    /**
     * 存储可见标签的集合
     */
    private final HashSet<String> visibleTags = new HashSet<>();

    /**
     * 存储隐藏标签的集合
     */
    private final HashSet<String> hiddenTags = new HashSet<>();

    /**
     * 标记是否被遮挡的标志
     */
    private boolean obstructed;

    /**
     * 注册标签到指定视图
     * 
     * @param tag 曝光标签
     */
    private void registerTags(ExposureTag tag) {
        // Views whose reference returns null are skipped.
        for (ViewRef viewRef : tag.getViews()) {
            View view = viewRef.get();
            if (view != null) {
                this.addTag(view, tag);
            }
        }

    }

    /**
     * 为指定视图添加标签
     * 
     * @param view 目标视图
     * @param tag 曝光标签
     */
    private void addTag(View view, ExposureTag tag) {
        ArrayList<String> tagsList = (ArrayList) this.viewToTags.get(view);
        if (tagsList == null) {
            tagsList = new ArrayList();
            this.viewToTags.put(view, tagsList);
        }

        // There is no duplicate check, so repeated trackExposure calls without reset append the
        // same tag again.
        tagsList.add(tag.getTag());
    }

    /**
     * 检查视图窗口是否可见
     * 
     * @param view 要检查的视图
     * @return 如果视图可见返回true，否则返回false
     */
    private boolean isWindowVisible(View view) {
        // A view without window focus counts as not visible, and the tree is not walked.
        if (!view.hasWindowFocus()) {
            return false;
        } else {
            // Ancestors are gathered locally and committed only when the whole chain is visible,
            // so a failed check leaves parentViews unchanged.
            HashSet<View> chainViews = new HashSet();

            while (view != null) {
                if (!ViewVisibility.isVisible(view)) {
                    return false;
                }

                chainViews.add(view);
                View parentView;
                ViewParent parent = view.getParent();
                // The walk ends at the first parent that is not a View, which is the top of the
                // hierarchy.
                if (parent instanceof View) {
                    parentView = (View) parent;
                } else {
                    parentView = null;
                }

                view = parentView;
            }

            // The checked view itself is included, so getExposureType later reports it as
            // PARENT_VIEW.
            this.parentViews.addAll(chainViews);
            return true;
        }
    }

    /**
     * 标记视图为被遮挡状态
     */
    public void markObstructed() {
        this.obstructed = true;
    }

    /**
     * 获取视图的曝光类型
     * 
     * @param view 要检查的视图
     * @return 视图的曝光类型
     */
    public ViewType getExposureType(View view) {
        // Membership in parentViews takes precedence. Other views depend on whether markObstructed
        // was called since the last reset.
        if (this.parentViews.contains(view)) {
            return ViewType.PARENT_VIEW;
        } else {
            return this.obstructed ? ViewType.OBSTRUCTION_VIEW : ViewType.UNDERLYING_VIEW;
        }
    }

    /**
     * 跟踪曝光状态
     * <p>
     * 此方法检查ExposureRegistry中注册的所有视图状态，
     * 根据视图和标签的可见性构建可见标签集合、隐藏标签集合的映射。
     * </p>
     */
    public void trackExposure() {
        ExposureRegistry registry = ExposureRegistry.getInstance();
        if (registry != null) {
            for (ExposureTag tag : registry.getTags()) {
                View view = tag.getView();
                // Tags not flagged visible land in neither set.
                if (tag.isVisible()) {
                    if (view != null && this.isWindowVisible(view)) {
                        this.visibleTags.add(tag.getTag());
                        // A later tag on the same view replaces the earlier one in this map.
                        this.viewToTag.put(view, tag.getTag());
                        this.registerTags(tag);
                    } else {
                        this.hiddenTags.add(tag.getTag());
                    }
                }
            }

        }
    }

    /**
     * 消费指定视图对应的标签列表
     * 
     * @param view 视图引用
     * @return 该视图对应的标签列表，如果不存在返回null
     */
    public ArrayList<String> consumeTags(View view) {
        // Returns null both when nothing is recorded and when this view has no entry.
        if (this.viewToTags.size() == 0) {
            return null;
        } else {
            ArrayList viewTags = (ArrayList) this.viewToTags.get(view);
            if (viewTags != null) {
                this.viewToTags.remove(view);
                // The entry is removed before sorting, so a second call for the same view returns
                // null. Tags come back in string order, for example [b, a] as [a, b].
                Collections.sort(viewTags);
            }

            return viewTags;
        }
    }

    /**
     * 获取隐藏标签集合
     * 
     * @return 隐藏标签集合
     */
    public HashSet<String> getHiddenTags() {
        // Returns the live set, so a later reset also empties what the caller holds.
        return this.hiddenTags;
    }

    /**
     * 消费指定视图对应的单个标签
     * 
     * @param view 视图引用
     * @return 该视图对应的标签，如果不存在返回null
     */
    public String consumeTag(View view) {
        if (this.viewToTag.size() == 0) {
            return null;
        } else {
            String viewTag;
            if ((viewTag = (String) this.viewToTag.get(view)) != null) {
                this.viewToTag.remove(view);
            }

            return viewTag;
        }
    }

    /**
     * 获取可见标签集合
     * 
     * @return 可见标签集合
     */
    public HashSet<String> getVisibleTags() {
        return this.visibleTags;
    }

    /**
     * 重置曝光跟踪数据
     * <p>
     * 清空所有缓存的数据，包括可见标签集合、标签集合、
     * 视图到标签的映射及遮挡状态。
     * </p>
     */
    public void reset() {
        this.viewToTag.clear();
        this.viewToTags.clear();
        this.parentViews.clear();
        this.visibleTags.clear();
        this.hiddenTags.clear();
        // Only reset clears obstructed; markObstructed is the only setter that raises it.
        this.obstructed = false;
    }
}
