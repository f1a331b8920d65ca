/*
 * Three package-private states whose ordinal values follow declaration order, INIT being 0.
 */
package com.skt.wifiagent.assist;

enum ThreadState {
	INIT, RUNNING, LAST
}
