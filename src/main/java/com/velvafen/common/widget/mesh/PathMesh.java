/*
 * Bends a bitmap mesh along two edge paths that run down the bitmap's left and right sides and
 * then curve into one pull point. pullTo builds those paths. computeFrame places every mesh row
 * between matching points on them, at an offset set by the frame, so rising frames slide the
 * bitmap along the edges and squeeze it into the pull point. Both methods need setBitmapSize2 to
 * have been called first.
 */
package com.velvafen.common.widget.mesh;

import android.graphics.Path;
import android.graphics.PathMeasure;

public class PathMesh extends MeshGrid {
	private Path leftPath;
	private Path rightPath;
	private PathMeasure leftMeasure, rightMeasure;
	
	public PathMesh(int columns, int rows) {
		super(columns, rows);
		leftPath = new Path();
		rightPath = new Path();
		leftMeasure = new PathMeasure();
		rightMeasure = new PathMeasure();
	}
	
	public void pullTo(float x, float y) {
		if (bitmapWidth <= 0 || bitmapHeight <= 0)
			throw new IllegalArgumentException("Bitmap size must be > 0, did you call setBitmapSize(int, int) method?");
		
		leftMeasure.setPath(leftPath, false);
		rightMeasure.setPath(rightPath, false);
		
		float bw = bitmapWidth;
		float bh = bitmapHeight;
		
		leftPath.reset();
		rightPath.reset();
		
		// Both edges run down the bitmap's sides, then curve to the pull point
		leftPath.moveTo(0, 0);
		rightPath.moveTo(bw, 0);
		leftPath.lineTo(0, bh);
		rightPath.lineTo(bw, bh);
		// The control point sits on the bitmap's side, halfway between its bottom and the pull
		// point's height, so each curve leaves the side vertically.
		leftPath.quadTo(0, (y + bh) / 2, x, y);
		rightPath.quadTo(bw, (bh + y) / 2, x, y);
	}

	// Places the mesh rows along both edge paths, shifted by the given frame
	public void computeFrame(int frame) {
		if (bitmapWidth <= 0 || bitmapHeight <= 0)
			throw new IllegalArgumentException("Bitmap size must be > 0, did you call setBitmapSize(int, int) method?");
		
		leftMeasure.setPath(leftPath, false);
		rightMeasure.setPath(rightPath, false);
		
		int vertIndex = 0;
		float[] pos1 = new float[] {0, 0};
		float[] pos2 = new float[] {0, 0};
		final float llen = leftMeasure.getLength();
		final float rlen = rightMeasure.getLength();
		// Each frame step is one row's share of a path. With 40 rows, frame 40 reaches the path
		// end.
		float lstep = llen / (gridRows);
		float rstep = rlen / (gridRows);
		
		float loffset = frame * lstep;
		float roffset = frame * rstep;
		float bheight = bitmapHeight;
		
		// Chord from the offset point to the point one bitmap height further along. At frame 0
		// both lie on the straight side, so the chord is bh, rows are bh / rows apart and the mesh
		// is the flat bitmap.
		leftMeasure.getPosTan(loffset, pos1, null);
		leftMeasure.getPosTan(loffset + bheight, pos2, null);
		
		float x1 = pos1[0], x2 = pos2[0];
		float y1 = pos1[1], y2 = pos2[1];
		float llen10 = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		float lengthLeft = llen10 / gridRows;
		
		rightMeasure.getPosTan(roffset, pos1, null);
		rightMeasure.getPosTan(roffset + bheight, pos2, null);
		
		x1 = pos1[0];
		x2 = pos2[0];
		y1 = pos1[1];
		y2 = pos2[1];
		float rlen10 = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		float lengthRight = rlen10 / gridRows;
		
		// getPosTan pins distances to the path length, so once the offsets pass the end every row
		// collapses onto the pull point.
		for (int y = 0; y <= gridRows; y++) {
			// Generate intermediate points
			leftMeasure.getPosTan(loffset + (y * lengthLeft), pos1, null);
			rightMeasure.getPosTan(roffset + (y * lengthRight), pos2, null);
			
			x1 = pos1[0];
			x2 = pos2[0];
			y1 = pos1[1];
			y2 = pos2[1];
			float yw = y2 - y1;
			float xw = x2 - x1;
			
			// Columns are spaced evenly on the straight line between the left and right points,
			// written row-major to match drawBitmapMesh.
			for (int x = 0; x <= gridColumns; x++) {
				float px = x * xw / gridColumns;
				float py = x * yw / gridColumns;
				
				vertices[vertIndex * 2 + 0] = px + x1;
				vertices[vertIndex * 2 + 1] = py + y1;
				
				vertIndex +=1;
			}
		}
		
	}
	
	/**
	 * Returns the live paths rather than copies; WarpView draws them in its overlay.
	 */
	public Path[] getPaths() {
		return new Path[] {leftPath, rightPath};
	}
}
