package unnamed;

/**
 * 基础任务抽象类
 */
abstract class BaseTask {

    /**
     * 执行任务
     */
    abstract void execute();

}
