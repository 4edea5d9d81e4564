/*
 * Base of step data: a mutable step kind and a task id fixed at construction.
 */
package com.naver.plug.moot.sos.entity;

public class StepBaseData {
  // CANCEL once the task is cancelled
  public Step step;
  private final int taskId;

  public StepBaseData(Step step, int taskId) {
    this.step = step;
    this.taskId = taskId;
  }

  public int getTaskId() {
    return taskId;
  }
}
