/*
 * Posted by show, it replaces the loading state with the timeout message as a failure result if
 * nothing else has done so within 30 seconds; showResult then schedules the dismiss.
 */
package com.velvafen.common.utils;

import com.velvafen.FruitExpress.R;

class LoadingTimeoutTask implements Runnable
{
	final LoadingDialog owner;
	LoadingTimeoutTask(LoadingDialog owner)
    {
		super();
		this.owner = owner;
    }

	@Override
	public void run()
	{

		owner.showResult(owner.mcontext.getString(R.string.string_toast_timeout), false);
	}
}
