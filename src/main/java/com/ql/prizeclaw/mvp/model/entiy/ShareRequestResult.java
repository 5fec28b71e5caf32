package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Answer of the share callback. Callers read nothing from it.
 */
public class ShareRequestResult {
}
