/*
 * A form validator that accepts text of at least minLength characters. Its message is the name, a
 * space and the limit, for example "Password 8".
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;

import com.throrinstudio.android.common.libs.validator.AbstractValidator;

public class MinLengthValidator extends AbstractValidator {
	private String name;
	private int minLength;
	public MinLengthValidator(Context context, String name, int minLength) {
		super(context,name);
		this.name = name;
		this.minLength = minLength;
	}

	@Override
	public String getMessage() {
		return name+" "+minLength;
	}


	@Override
	public boolean isValid(String s) {
		// s must be non-null because its length is read before the try. A length equal to
		// minLength passes.
		int length = s.length();
		try {
			return length >= minLength;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return  false;
	}


}
