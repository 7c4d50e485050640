package unnamed;

/**
 * 默认任务类
 */
class DefaultTask extends DefaultTaskBase {

}
