package unnamed;

/**
 * 视图的层关系
 */
public enum ViewLayer {
    //父类视图
    PARENT_VIEW,
    //遮挡在广告上面的视图
    OBSTRUCTION_VIEW,
    //广告下面的视图
    UNDERLYING_VIEW
}
