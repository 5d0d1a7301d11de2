/*
 * Moves the view's mesh to each animation frame and requests a redraw.
 */
package com.velvafen.common.widget.mesh;

class WarpFrameListener implements MeshWarp.WarpAnimation.WarpProgressCallback {
	final MeshWarp.WarpView view;
	WarpFrameListener(MeshWarp.WarpView view) {
		this.view = view;
	}

	@Override
	public void onProgress(int progress) {
		view.mesh.computeFrame(progress);
		view.invalidate();
	}
}
