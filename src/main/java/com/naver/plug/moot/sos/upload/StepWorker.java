/*
 * Base AsyncTask for one upload step, taking and returning StepBaseData. Subclasses decide whether
 * the step's data is ready and how to stop their own work. Failures are handed back to the owning
 * MootStepwiseTaskService.
 */
package com.naver.plug.moot.sos.upload;

import android.os.AsyncTask;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;

/**
 * Uploads one step of a post: the service checks the data with verifyStatus, then executes it.
 */
public abstract class StepWorker extends AsyncTask<StepBaseData, Void, StepBaseData> {
  protected final MootStepwiseTaskService service;
  StepBaseData stepData;

  protected StepWorker(MootStepwiseTaskService service, Step step) {
    this.service = service;
  }

  public abstract boolean verifyStatus(StepBaseData stepData);

  public abstract void cancelWork();

  /**
   * Subclasses report errors through this method, so the service sees every step failure in one
   * place.
   */
  public void onStepFailed(StepBaseData stepData, PlugError error) {
    service.onStepFailed(stepData, error);
  }
}
