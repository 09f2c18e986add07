/*
 * Holds a single flag for whether a learning project has finished; it defaults to false.
 */
package com.calvera.learning.model.entity;

/**
 * 项目状态：finish 表示已过期
 */
public class LearningStatus {
    private boolean finish;

    public boolean getFinish() { return finish; }
    public void setFinish(boolean finish) { this.finish = finish; }
}
