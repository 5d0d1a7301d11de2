/*
 * Holds a mesh of (columns + 1) × (rows + 1) vertices as interleaved x, y floats in row-major
 * order, the layout Canvas.drawBitmapMesh reads. fillGrid lays the vertices out flat, and PathMesh
 * reshapes them.
 */
package com.velvafen.common.widget.mesh;

public abstract class MeshGrid {
	protected final float[] vertices;
	protected int gridColumns;
	protected int gridRows;
	/**
	 * -1 until setBitmapSize2 is called. PathMesh throws if either value is still not positive.
	 */
	protected int bitmapWidth = -1, bitmapHeight = -1;
	
	public MeshGrid(int columns, int rows) {
		this.gridColumns = columns;
		this.gridRows = rows;
		// 40 × 40 cells give 41 × 41 × 2 = 3362 floats.
		this.vertices = new float[(gridColumns + 1) * (gridRows + 1) * 2];
	}
	
	/**
	 * Returns the live array, so later changes show up in the next draw.
	 */
	public float[] getVertices() {
		return vertices; 
	}
	
	public int getGridColumns() {
		return gridColumns;
	}
	
	public int getGridRows() {
		return gridRows;
	}
	
	public static void setVertex(float[] vertices, int index, float x, float y) {
		vertices[index * 2 + 0] = x;
		vertices[index * 2 + 1] = y;
	}
	
	public void setBitmapSize2(int width, int height) {
		this.bitmapWidth = width;
		this.bitmapHeight = height;
	}
	
	public void fillGrid(float lw, float lh) {
		int index = 0;
		for (int y = 0; y <= gridRows; y++) {
			// Generate intermediate points
			float fy = (lh * y / gridRows);
			
			for (int x = 0; x <= gridColumns; x++) {
				// Evenly spaced: lw = 400 over 40 columns puts x at 0, 10, ..., 400.
				float fx = (lw * x / gridColumns);
				
				MeshGrid.setVertex(vertices, index, fx, fy);
				index += 1;
			}
		}
	}
}
