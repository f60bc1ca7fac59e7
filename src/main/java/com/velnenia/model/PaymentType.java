package com.velnenia.model;

/**
 * Reply that PaymentTypeParse reads; it carries only the common fields.
 */
public class PaymentType extends Base {
	private static final long serialVersionUID = 1L;
}
