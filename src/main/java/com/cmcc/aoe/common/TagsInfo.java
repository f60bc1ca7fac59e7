package com.cmcc.aoe.common;

import java.io.Serializable;

/**
 * The tags of an app, reported to /self_help/tag/report.
 */
public final class TagsInfo implements Serializable {
	public String appId;
	public String tags;
}
