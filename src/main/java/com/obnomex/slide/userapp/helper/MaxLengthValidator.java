/*
 * A form validator that accepts text no longer than maxLength. Its message is the name, a space
 * and the limit, for example "Comment 20".
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;

import com.throrinstudio.android.common.libs.validator.AbstractValidator;

public class MaxLengthValidator extends AbstractValidator {
	private String name;
	private int maxLength;

	public MaxLengthValidator(Context context, String name, int maxLength) {
		super(context, name);
		this.name = name;
		this.maxLength = maxLength;
	}

	@Override
	public String getMessage() {
		return name + " " + maxLength;
	}

	@Override
	public boolean isValid(String s) {
		// s must be non-null because its length is read before the try. A length equal to
		// maxLength passes.
		int length = s.length();
		try {
			return length <= maxLength;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return  false;

	}
}
