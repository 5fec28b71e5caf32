package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Answer of a product exchange. Callers read nothing from it.
 */
public class ExchangeResult {
}
