/*
 * Declares the group operation, in a returning form and an in-place r_ form, plus inverse and
 * identity.
 */
package talsanor.points;

/**
 * An element of a group: it can be composed with other elements and
 * has an inverse and an identity.
 */
public interface GroupElement {
	
	public GroupElement groupCompose(GroupElement g);
	public void r_groupCompose(GroupElement g);
	public GroupElement groupInverse();
	public GroupElement groupIdentity();
	
}
