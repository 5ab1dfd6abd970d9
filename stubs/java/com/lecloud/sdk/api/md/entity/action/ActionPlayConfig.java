// Stand-in for the LeCloud player SDK's action play configuration; the app reads no field of it.
package com.lecloud.sdk.api.md.entity.action;

public class ActionPlayConfig {
}
