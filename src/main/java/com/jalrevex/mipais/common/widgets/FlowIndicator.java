/*
 * Contract for a view that follows a ViewFlow's switches and scroll offsets.
 */
package com.jalrevex.mipais.common.widgets;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	public void setViewFlow(ViewFlow viewFlow);
    void onScrolled(int h, int v, int oldh, int oldv);
}
