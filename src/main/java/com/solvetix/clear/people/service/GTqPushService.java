/*
 * Extends the Getui PushService without changes, adding no members or overrides.
 */
package com.solvetix.clear.people.service;

import com.igexin.sdk.PushService;

public class GTqPushService extends PushService {}
