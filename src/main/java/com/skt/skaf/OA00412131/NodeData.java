package com.skt.skaf.OA00412131;

/**
 * Node URI and function type holder object 
 * 
 *
 */
public class NodeData 
{
	/**
	 * Tells which kind of access a node URI is handled for: read, write or exec.
	 */
	public enum eFuncType {
		eFuncType_Read, eFuncType_Write, eFuncType_Exec
	};

	public String uri;
	public eFuncType type;
}
