/*
 * Sorts the active ad sessions from a ListenerRegistry into ready and failed sets. For each
 * active, valid session, scanAll marks it ready when its ad view is present and resolves to a null
 * tag. A ready session's view is mapped to its id, and its tracked views are recorded as ViewEntry
 * objects. Any other session is marked failed, with a reason. Untagged views walked during
 * resolving are kept as parent views for getViewKind, and all state accumulates until reset.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AdViewTracker {

  private final HashMap<View, String> viewIds = new HashMap<>();
  private final HashMap<View, ViewEntry> viewEntries = new HashMap<>();
  private final HashMap<String, View> viewsById = new HashMap<>();
  /**
   * Filled only by resolveViewTag when a whole ancestor chain yields no tag, and it includes the
   * starting ad view itself.
   */
  private final HashSet<View> parentViews = new HashSet<>();
  private final HashSet<String> readyIds = new HashSet<>();
  private final HashSet<String> failedIds = new HashSet<>();
  private final HashMap<String, String> failureReasons = new HashMap<>();
  private boolean hasObstruction;

  private void trackSessionViews(AdSessionImpl session) {
    for (TrackedView tracked : session.getTrackedViews()) {
      trackView(tracked, session);
    }
  }

  /**
   * The view reference may already be cleared, and then nothing is recorded. A view tracked by
   * several sessions gets one ViewEntry whose tags hold each session id in scan order.
   */
  private void trackView(final TrackedView adView, AdSessionImpl session) {
    View view = adView.getViewRef().get();
    if (view == null) return;

    ViewEntry existing = viewEntries.get(view);
    if (existing != null) {
      existing.addTag(session.getSessionId());
    } else {
      viewEntries.put(view, new ViewEntry(adView, session.getSessionId()));
    }
  }

  /**
   * 获取视图标签，视图及其父视图都没有标签时记录这些父视图
   *
   * @return {@code String} {@code or null}
   */
  private String resolveViewTag(View view) {
    // This check comes before the walk, so an unfocused view fails with this reason and records no
    // parents.
    if (!view.hasWindowFocus()) return "noWindowFocus";

    HashSet<View> parents = new HashSet<>();

    while (view != null) {
      String result = ViewTagResolver.getTag(view);
      // The first ancestor with a tag ends the walk, and none of the views collected so far are
      // kept.
      if (result != null) return result;
      parents.add(view);
      ViewParent parent = view.getParent();
      // The walk stops at the first parent that is not a View, such as the window root.
      view = (parent instanceof View) ? (View) parent : null;
    }

    parentViews.addAll(parents);
    return null;
  }

  /**
   * 标记存在遮挡视图
   */
  public void setObstructed() {
    hasObstruction = true;
  }


  public ViewKind getViewKind(View view) {
    if (parentViews.contains(view)) return ViewKind.PARENT_VIEW;
    // Once setObstructed has been called, every view not recorded as a parent is reported as an
    // obstruction.
    return hasObstruction ? ViewKind.OBSTRUCTION_VIEW : ViewKind.UNDERLYING_VIEW;
  }

  public void scanAll() {
    ListenerRegistry registry = ListenerRegistry.getInstance();
    if (registry == null) return;

    for (AdSessionImpl sessionItem : registry.getActiveItems()) {
      final View adView = sessionItem.getAdView();
      // Invalid sessions are skipped and appear in neither the ready nor the failed set.
      if (!sessionItem.isValid()) continue;

      final String sessionId = sessionItem.getSessionId();
      if (adView != null) {
        String reason = resolveViewTag(adView);
        if (reason == null) {
          readyIds.add(sessionId);
          viewIds.put(adView, sessionId);
          trackSessionViews(sessionItem);
        } else {
          failedIds.add(sessionId);
          viewsById.put(sessionId, adView);
          failureReasons.put(sessionId, reason);
        }
      } else {
        // Nothing goes into viewsById here, so getViewById returns null for this id.
        failedIds.add(sessionId);
        failureReasons.put(sessionId, "noAdView");
      }
    }
  }

  public ViewEntry removeEntry(View view) {
    ViewEntry existing = viewEntries.get(view);
    if (existing != null) viewEntries.remove(view);
    return existing;
  }

  /**
   * 根据ID获取视图
   *
   * @return {@code View} {@code or null}
   */
  public View getViewById(String id) {
    return viewsById.get(id);
  }

  public HashSet<String> getFailedIds() {
    return failedIds;
  }

  public String removeViewId(View view) {
    if (viewIds.size() == 0) return null;

    String existing = viewIds.get(view);
    if (existing != null) viewIds.remove(view);

    return existing;
  }


  public String getFailureReason(String id) {
    return failureReasons.get(id);
  }

  public HashSet<String> getReadyIds() {
    return readyIds;
  }

  public void reset() {
    viewIds.clear();
    viewEntries.clear();
    viewsById.clear();
    parentViews.clear();
    readyIds.clear();
    failedIds.clear();
    failureReasons.clear();
    hasObstruction = false;
  }

  public static class ViewEntry {
    private final ArrayList<String> tags = new ArrayList<>();
    private final TrackedView adView;

    public ViewEntry(TrackedView adView, String tag) {
      this.adView = adView;
      addTag(tag);
    }

    public ArrayList<String> getTags() {
      return tags;
    }

    public TrackedView getAdView() {
      return adView;
    }

    public void addTag(String tag) {
      tags.add(tag);
    }
  }
}
