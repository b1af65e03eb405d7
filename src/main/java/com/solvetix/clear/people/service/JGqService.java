/*
 * Extends the JPush JCommonService without changes, adding no members or overrides.
 */
package com.solvetix.clear.people.service;

import cn.jpush.android.service.JCommonService;

public final class JGqService extends JCommonService {
}
