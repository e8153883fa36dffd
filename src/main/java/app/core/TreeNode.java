/*
 * Mutable node holding a parent, a child FeatureArray array, a depth and a leaf flag that the
 * constructor forces to false when children is null.
 */
package app.core;

public final class TreeNode {

	public Object parent;
	public FeatureArray[] children;
	public boolean leaf;
	public int depth;

	public TreeNode(TreeNode parent, FeatureArray[] children, boolean leaf, int depth) {
		this.parent = parent;
		this.children = children;
		this.leaf = children != null && leaf;
		this.depth = depth;
	}
	
	public TreeNode() {
	}
}
