/*
 * Declares an io class with one stream field and two methods, neither of which ever returns
 * normally: each body consists only of throwing java.lang.Error with a fixed message, so any call
 * ends in that Error unless a caller catches it.
 */
package io;

public class XDRThingy {
	XDRDataInputStream xfp;
	/**
	 * Every call throws Error before any work is done, so no int is produced and none of the three
	 * arguments, including precision, is read; callers cannot use the return value and must expect
	 * an unchecked Error, which ordinary catch (Exception e) blocks do not intercept.
	 */
	public int xdrfile_decompress_coord_float(float ptr, int size, float precision) {
		throw new Error("Unresolved compilation problems: \n\tThe method xdrfile_read_int(int, int, XDRDataInputStream) is undefined for the type XDRThingy\n\tSyntax error on token \"&\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tstderr cannot be resolved to a variable\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token(s), misplaced construct(s)\n\tSyntax error, insert \"AssignmentOperator Expression\" to complete Expression\n\tSyntax error, insert \"AssignmentOperator Expression\" to complete Expression\n\tSyntax error on token \"*\", delete this token\n\tSyntax error, insert \". class\" to complete ArgumentList\n\tSyntax error on token \")\", ElidedSemicolonAndRightBrace expected\n\tSyntax error, insert \")\" to complete Expression\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"&\", delete this token\n\tSyntax error on tokens, Expression expected instead\n\tSyntax error on token \"int\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n\tSyntax error on token \"*\", delete this token\n");
	}
	/**
	 * Static counterpart with the same behaviour: it throws Error immediately, so buf is neither
	 * read nor modified and cnt has no effect; since Error is unchecked the signature declares
	 * nothing, and the failure surfaces only at run time.
	 */
	static int decodebits(int[] buf, int cnt) {
		throw new Error("Unresolved compilation problems: \n\tSyntax error, insert \"VariableDeclarators\" to complete LocalVariableDeclaration\n\tSyntax error, insert \";\" to complete LocalVariableDeclarationStatement\n\tunsigned cannot be resolved\n\tunsigned cannot be resolved to a type\n\tSyntax error on tokens, delete these tokens\n\tunsigned cannot be resolved to a type\n\tSyntax error on tokens, delete these tokens\n\tThe method sizeof(int[]) is undefined for the type XDRThingy\n\tSyntax error on token \"*\", delete this token\n\tunsigned cannot be resolved to a type\n\tunsigned cannot be resolved to a type\n\tSyntax error on token \"int\", delete this token\n\tunsigned cannot be resolved to a type\n\tunsigned cannot be resolved to a type\n\tSyntax error on token \"int\", delete this token\n");
	}
}
