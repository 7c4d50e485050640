package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按位置保存模块更新后得到的配置.
 */
public class ComponentRegistry implements AbTestCallback {
    /**
     * volatile is required for the double-checked locking in getInstance.
     */
    private static volatile ComponentRegistry instance;
    private Map<Integer, AdConfigBean> modules;

    /**
     * Registers this listener with ConfigCenter for each configured position. The value
     * registered is each entry's map key, the position id. With no positions nothing is
     * registered, and getModule always returns null.
     */
    private ComponentRegistry() {
        modules = new HashMap<>();
        final AdPlacementConfig config = AdPlacementConfig.getInstance();
        if (config.getPositions() == null || config.getPositions().size() == 0) {
            return;
        }
        final HashMap<Integer, AdPositionConfig> map = config.getPositions();
        final Iterator<Integer> iterator = map.keySet().iterator();
        final ConfigCenter factory  = ConfigCenter.getInstance();
        while (iterator.hasNext()) {
            final int position = iterator.next();
            factory.addCallback(position, this, true);
        }
    }

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until onAbLoaded has produced a config for this position.
     */
    public AdConfigBean getModule(int position) {
        return modules.get(position);
    }

    @Override
    public void onAbLoaded(int position, boolean success) {
        final ConfigCenter factory = ConfigCenter.getInstance();
        final AdConfigBean module = factory.getModel(position, AdConfigBean.class);
        if (module != null) {
            modules.put(position, module);
        }
    }
}
