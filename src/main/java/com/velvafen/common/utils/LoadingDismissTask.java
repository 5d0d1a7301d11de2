/*
 * Posted by showResult, it hides the owning dialog once the result display delay ends.
 */
package com.velvafen.common.utils;

class LoadingDismissTask implements Runnable
{
	final LoadingDialog owner;

	LoadingDismissTask(LoadingDialog owner)
    {
		super();
		this.owner = owner;
    }

	@Override
	public void run()
	{
		owner.hide();
	}
}
