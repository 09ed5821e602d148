/*
 * Turns Itanium C++ ABI mangled names (those starting with "_Z") into readable C++ declarations,
 * and returns any other or unparseable input unchanged. nameDemangle moves a cursor along the
 * string and hands each construct to a recursive reader (readName, readParam, readS, readSeq,
 * readFunc, readArray, readMember, readT). Each reader takes the remaining substring, returns its
 * text, and stores the number of characters it consumed in a static count that the caller must add
 * to its own cursor before calling another reader. Names and types that later "S" back-references
 * can point to are recorded through add_sym in first_sym and sym_list. All parse state is static
 * and is reset only at the start of nameDemangle, so two calls must not overlap.
 */
package com.sybebex.performanceanalyzer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SymbolNameDemangler {
	
	/**
	 * Identifier most recently read by readName or by the std:: path of readS; constructor and
	 * destructor components reuse it as the class name.
	 */
	static String lastSymbol = null;
	/**
	 * Target of the S_ back-reference: the first symbol passed to add_sym during a parse.
	 */
	static String first_sym = null;
	
	/**
	 * Cursor into the whole mangled string; only nameDemangle advances it.
	 */
	static int ptr = 0;
	/**
	 * Characters consumed by the last call of each reader: readArray sets a_ptr, readFunc f_ptr,
	 * readMember m_ptr, readName n_ptr, readParam p_ptr, readS s_ptr, readT t_ptr and readSeq
	 * sq_ptr.
	 */
	static int a_ptr = 0;
	static int f_ptr = 0;
	static int m_ptr = 0;
	static int n_ptr = 0;
	static int p_ptr = 0;
	static int s_ptr = 0;
	static int t_ptr = 0;
	static int sq_ptr = 0;
	/**
	 * Digit count of the last number readNum parsed, or 0 when no digit was there.
	 */
	static int number_len = 0;
	static int hex_len = 0;
	
	/**
	 * While true, the next add_sym fills first_sym instead of appending to sym_list.
	 */
	static boolean is_first_sym = true;
	/**
	 * True while the function's own name is parsed, so a leading K in readName marks a const
	 * member function; after that, K means a const-qualified type.
	 */
	static boolean is_func_name = true;
	static boolean is_const_func = false;
	/**
	 * Set by readSeq. If it is still set after the function name, the first encoded type is a
	 * return type, and nameDemangle prints it before the name.
	 */
	static boolean is_template_exist = false;
	
	/**
	 * Qualifier text applied just before, used to merge consecutive const, volatile and restrict
	 * into one substitution entry.
	 */
	static String pre_prefix = null;
	/**
	 * First non-literal argument of the most recent template argument list, printed for T_.
	 */
	static String template_sym = null;
	
	/**
	 * Builtin types keyed by their one-letter code, looked up in the default branch of readParam.
	 */
	static HashMap<String, String> type_map = new HashMap<String, String>() {
		{
			put("a", "signed char");
			put("b", "bool");
			put("c", "char");
			put("d", "double");
			put("e", "long double, __float80");
			put("f", "float");
			put("g", "__float128");
			put("h", "unsigned char");
			put("i", "int");
			put("j", "unsigned int");
			put("l", "long");
			put("m", "unsigned long");
			put("n", "__int128");
			put("o", "unsigned __int128");
			put("s", "short");
			put("t", "unsigned short");
			put("v", "void");
			put("w", "wchar_t");
			put("x", "long long, __int64");
			put("y", "unsigned long long, __int64");
			put("z", "...");
		}
	};

	/**
	 * Values starting with a space are cv-qualifiers placed after the type; the others are
	 * pointer, reference or complex markers.
	 */
	static Map<String, String> prefix_map = new HashMap<String, String>() {
		{
			put("r", " restrict");
			put("C", "complex ");
			put("G", "imaginary ");
			put("K", " const");
			put("O", "&&");
			put("P", "*");
			put("R", "&");
			put("V", " volatile");
		}
	};

	/**
	 * Types encoded as 'D' followed by this letter.
	 */
	static Map<String, String> decimal_map = new HashMap<String, String>() {
		{
			put("d", "decimal64");
			put("e", "decimal128");
			put("f", "decimal32");
			put("h", "half");
			put("i", "char32_t");
			put("s", "char16_t");
		}
	};

	/**
	 * Standard abbreviations that follow 'S'; only 't' is followed by a name, which readS appends
	 * and records.
	 */
	static Map<String, String> subst_map = new HashMap<String, String>() {
		{
			put("t", "std");
			put("a", "std::allocator");
			put("b", "std::basic_string");
			put("s", "std::basic_string < char,\t std::char_traits<char>, std::allocator<char> >");
			put("i", "std::basic_istream<char,  std::char_traits<char> >");
			put("o", "std::basic_ostream<char,  std::char_traits<char> >");
			put("d", "std::basic_iostream<char, std::char_traits<char> >");
		}
	};

	/**
	 * Two-letter operator codes, used for a function's own unscoped name and for the last
	 * component of a nested name.
	 */
	static Map<String, String> oper_map = new HashMap<String, String>() {
		{
			put("nw", " new");
			put("na", " new[]");
			put("dl", " delete");
			put("da", " delete[]");
			put("ps", "+");
			put("ng", "-");
			put("ad", "&");
			put("de", "*");
			put("co", "~");
			put("pl", "+");
			put("mi", "-");
			put("ml", "*");
			put("dv", "/");
			put("rm", "%");
			put("an", "&");
			put("or", "|");
			put("eo", "^");
			put("aS", "=");
			put("pL", "+=");
			put("mI", "-=");
			put("mL", "*=");
			put("dV", "/=");
			put("rM", "%=");
			put("aN", "&=");
			put("oR", "|=");
			put("eO", "^=");
			put("ls", "<<");
			put("rs", ">>");
			put("lS", "<<=");
			put("rS", ">>=");
			put("eq", "==");
			put("ne", "!=");
			put("lt", "<");
			put("gt", ">");
			put("le", "<=");
			put("ge", ">=");
			put("nt", "!");
			put("aa", "&&");
			put("oo", "||");
			put("pp", "++");
			put("mm", "--");
			put("cm", ",");
			put("pm", "->*");
			put("pt", "->");
			put("cl", "()");
			put("ix", "[]");
			put("qu", "?");
			put("st", " sizeof ");
			put("sz", " sizeof ");
		}
	};
	
	/**
	 * Substitution candidates after first_sym: S0_ reads index 0, S1_ index 1, and so on in base
	 * 36.
	 */
	static ArrayList<String> sym_list = null;

	private static void add_sym(String sym) {
		if (is_first_sym) {
			first_sym = sym;
			is_first_sym = false;
		} else
			sym_list.add(sym.substring(0, sym.length()));
	}

	private static boolean isNumber(String str) {
		try {
			Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the readable form of mangled, or mangled itself when it lacks _Z or when any reader
	 * throws, including index errors from running off the end.
	 */
	public static String nameDemangle(String mangled) {

		//reset valiables
		ptr = a_ptr = f_ptr = m_ptr = n_ptr = p_ptr = s_ptr = t_ptr = sq_ptr = 0;
		is_first_sym = is_func_name = true;
		is_const_func = is_template_exist = false;
		pre_prefix = new String();
		template_sym = new String();

		String demangled = new String();

		if (!mangled.startsWith("_Z"))
			return mangled;
		else
			sym_list = new ArrayList<String>();

		try {
			// A T after _Z starts a thunk. readT leaves t_ptr two short of the thunk length, so
			// the ptr + 2 offsets below, which normally skip _Z, land just after the thunk: for
			// _ZThn8_N..., t_ptr is 2 and ptr + 2 reaches the N at index 7.
			if (mangled.charAt(2) == 'T') {
				ptr = 3;
				demangled = readT(mangled.substring(ptr));
				ptr += t_ptr;
			}

			// A digit starts an unscoped length-prefixed name; for _Z3fooi, len is 3 and the name
			// is foo.
			if (isNumber(mangled.substring(ptr + 2, ptr + 3))) {
				ptr += 2;
				int len = readNum(mangled.substring(ptr));
				ptr += number_len;
				demangled = demangled.concat(mangled.substring(ptr, ptr + len));
				ptr += len;
				// With template arguments, both the bare name and the name with its arguments
				// become substitution candidates.
				if (ptr < mangled.length() && mangled.charAt(ptr) == 'I') {
					add_sym(mangled.substring(ptr - len, ptr));
					String args = readSeq(mangled.substring(ptr + 1));
					add_sym(mangled.substring(ptr - len, ptr) + args);
					demangled = demangled.concat(args);
					ptr += sq_ptr;
				}
			} else if (mangled.charAt(ptr + 2) == 'N') {
				ptr += 3;
				demangled = demangled.concat(readName(mangled.substring(ptr)));
				if (n_ptr == -1)
					return mangled;
				ptr += n_ptr;
			} else if (oper_map.get(mangled.substring(ptr + 2, ptr + 4)) != null) {
				demangled = demangled.concat("operator" + oper_map.get(mangled.substring(ptr + 2, ptr + 4)));
				ptr += 4;
			} else
				throw new Exception();

			// From here on, a K in readName means a const type, not a const member function.
			is_func_name = false;

			// Drops the last recorded candidate, which on the name paths is the complete function
			// name, so later back-references can't resolve to it.
			if (sym_list.size() > 0)
				sym_list.remove(sym_list.size() - 1);

			// Nothing left means a symbol without a parameter list, such as a variable.
			if (ptr == mangled.length())
				return demangled;

			if (is_template_exist) {
				demangled = readParam(mangled.substring(ptr)) + " " + demangled;
				ptr += p_ptr;
			}
			demangled = demangled.concat("(");

			// pre_prefix is cleared after each parameter so that qualifier merging never spans two
			// parameters.
			while (ptr < mangled.length()) {
				demangled = demangled.concat(readParam(mangled.substring(ptr)));
				demangled = demangled.concat(", ");
				pre_prefix = new String();
				ptr += p_ptr;
			}

			// Removes the trailing ", " left by the loop.
			demangled = demangled.substring(0, demangled.length() - 2);
			demangled = demangled.concat(")");

			// A lone void parameter prints as (void) and is rewritten to ().
			if (demangled.indexOf("(void)") >= 0) {
				demangled = demangled.substring(0, demangled.length() - 6);
				demangled = demangled.concat("()");
			}

			if (is_const_func)
				demangled = demangled.concat(" const");

		} catch (Exception e) {
			return mangled;
		}

		return demangled;
	}

	/**
	 * Reads a function type after F: the return type, then parameter types up to E, rendered as
	 * "ret ()(args)" so that readParam, readArray and readMember can put a declarator into the
	 * empty parentheses. f_ptr counts the E; for viE the result is "void ()(int)" and f_ptr is 3.
	 */
	private static String readFunc(String func) throws Exception {
		String demangled_func = new String();
		int func_ptr = 0;

		demangled_func = readParam(func);
		func_ptr += p_ptr;
		demangled_func = demangled_func.concat(" ()(");

		while (func.charAt(func_ptr) != 'E') {
			demangled_func = demangled_func.concat(readParam(func.substring(func_ptr)));
			demangled_func = demangled_func.concat(", ");
			func_ptr += p_ptr;
		}

		func_ptr++;
		demangled_func = demangled_func.substring(0, demangled_func.length() - 2);
		demangled_func = demangled_func.concat(")");

		if (demangled_func.indexOf("(void)") >= 0) {
			demangled_func = demangled_func.substring(0, demangled_func.length() - 6);
			demangled_func = demangled_func.concat("()");
		}

		add_sym(demangled_func);

		f_ptr = func_ptr;
		return demangled_func;
	}

	/**
	 * Reads a nested name after N, joins components with :: and records each prefix as a
	 * candidate; n_ptr counts the closing E. For 3foo3barEv it records foo and foo::bar, returns
	 * foo::bar and sets n_ptr to 9.
	 */
	private static String readName(String name) throws Exception {
		String demangled_name = new String();
		int len = 0;
		int name_ptr = 0;

		// K applies either to the function being parsed or to the nested type as a whole; in the
		// second case the recorded entry is replaced by its const form.
		if (name.charAt(0) == 'K') {
			name_ptr++;
			if (!is_func_name) {
				demangled_name = readName(name.substring(1));
				name_ptr += n_ptr;
				demangled_name = demangled_name.concat(" const");
				sym_list.remove(sym_list.size() - 1);
				add_sym(demangled_name);
				n_ptr = name_ptr;
				return demangled_name;
			} else
				is_const_func = true;
		}

		while (true) {
			if (name.charAt(name_ptr) == 'S') {
				name_ptr++;
				demangled_name = demangled_name.concat(readS(name.substring(name_ptr)));
				name_ptr += s_ptr;
			} else {
				len = readNum(name.substring(name_ptr));
				// A zero length means no source name follows, so the trailing :: is removed and
				// the next code is a constructor, destructor, operator or the closing E.
				if (len == 0 && 2 < demangled_name.length()) {
					demangled_name = demangled_name.substring(0, demangled_name.length() - 2);
					// The return-type flag survives only when the name ends right after its
					// template arguments.
					is_template_exist = is_template_exist && name.charAt(name_ptr) == 'E';
					// C1, C2 and similar codes name a constructor after the last class identifier;
					// both characters are skipped.
					if (name.charAt(name_ptr) == 'C') {
						demangled_name = demangled_name.concat("::" + lastSymbol);
						add_sym(demangled_name);
						name_ptr += 2;
					} else if (name.charAt(name_ptr) == 'D') {
						name_ptr += 2;
						add_sym(demangled_name);
						demangled_name = demangled_name.concat("::~" + lastSymbol);
					} else if (name.charAt(name_ptr) != 'E' && oper_map.get(name.substring(name_ptr, name_ptr + 2)) != null) {
						demangled_name = demangled_name.concat("::operator" + oper_map.get(name.substring(name_ptr, name_ptr + 2)));
						add_sym(demangled_name);
						name_ptr += 2;
					}

					// Any other character here makes the name unreadable, and n_ptr -1 tells
					// nameDemangle to give up.
					if (name.charAt(name_ptr) == 'E') {
						name_ptr++;
						n_ptr = name_ptr;
						return demangled_name;
					} else
					{
						n_ptr = -1;
						return null;		
					}

				} else
					name_ptr += number_len;

				lastSymbol = name.substring(name_ptr, name_ptr + len);
				name_ptr += len;
				demangled_name = demangled_name.concat(lastSymbol);
				add_sym(demangled_name);
				
				// A templated component is recorded a second time with its arguments; without
				// arguments, the return-type flag is cleared.
				if (name.charAt(name_ptr) == 'I') {
					demangled_name = demangled_name.concat(readSeq(name.substring(name_ptr + 1)));
					name_ptr += sq_ptr;
					add_sym(demangled_name);
				} else
					is_template_exist = false;
			}

			demangled_name = demangled_name.concat("::");
		}
	}

	/**
	 * Parses leading decimal digits: 12ab gives 12 with number_len 2, and no leading digit gives 0
	 * with number_len 0. The loop grows the prefix until it fails to parse, so one extra character
	 * is counted and then undone.
	 */
	private static int readNum(String str) {
		number_len = 1;

		while (isNumber(str.substring(0, number_len)))
			number_len++;
		number_len--;

		if (number_len == 0)
			return 0;
		else
			return Integer.parseInt(str.substring(0, number_len));
	}

	/**
	 * Reads one type and sets p_ptr to the characters consumed. Class names, qualified types,
	 * arrays, function types and T_ are recorded as candidates; builtin and decimal types are not.
	 */
	private static String readParam(String param) throws Exception {

		String demangled_param = new String();
		int param_ptr = 0;

		if (isNumber(param.substring(0, 1))) {
			int len = readNum(param);
			param_ptr += number_len;
			demangled_param = demangled_param.concat(param.substring(param_ptr, param_ptr + len));
			param_ptr += len;
			p_ptr = param_ptr;
			add_sym(demangled_param);
			return demangled_param;
		}

		switch (param.charAt(0)) {

		// Only T_, the first template parameter, is handled; it prints template_sym and throws
		// when no template arguments have been read.
		case 'T':
			param_ptr += 2;
			if (param.charAt(1) == '_') {
				if (template_sym.length() == 0)
					throw new Exception();
				demangled_param = template_sym;
				add_sym(template_sym);
			} else
				throw new Exception();
			break;

		case 'A':
			param_ptr++;
			demangled_param = readArray(param.substring(1));
			param_ptr += a_ptr;
			break;
		case 'F':
			param_ptr++;
			demangled_param = readFunc(param.substring(param_ptr));
			param_ptr += f_ptr;
			break;
		case 'M':
			param_ptr++;
			demangled_param = readMember(param.substring(param_ptr));
			param_ptr += m_ptr;
			break;
		case 'N':
			param_ptr++;
			demangled_param = readName(param.substring(1));
			param_ptr += n_ptr;
			break;
		case 'S':
			param_ptr++;
			demangled_param = readS(param.substring(param_ptr));
			param_ptr += s_ptr;
			break;

		// The qualifier text goes before the first ')' so that a pointer to a function reads
		// correctly: PFviE yields "void ()(int)" inside, and P turns it into "void (*)(int)".
		case 'r':
		case 'C':
		case 'G':
		case 'K':
		case 'O':
		case 'P':
		case 'R':
		case 'V':
			demangled_param = readParam(param.substring(1));
			param_ptr += p_ptr + 1;
			String prefix = prefix_map.get(param.substring(0, 1));

			if (demangled_param.contains(")")) {
				int index = demangled_param.indexOf(")");
				demangled_param = demangled_param.substring(0, index) + prefix + demangled_param.substring(index, demangled_param.length());
			} else
				demangled_param = demangled_param.concat(prefix);

			// When two cv-qualifiers come in a row, the inner entry is dropped (or first_sym is
			// freed), so the combined type is one candidate: VKi records only "int const
			// volatile".
			if (prefix.charAt(0) == ' ' && pre_prefix.length() > 0 && pre_prefix.charAt(0) == ' ') {
				if (sym_list.isEmpty())
					is_first_sym = true;
				else
					sym_list.remove(sym_list.size() - 1);
			}

			pre_prefix = prefix;
			add_sym(demangled_param);
			break;

		// Dp is a pack expansion, printed as (type)...
		case 'D':
			param_ptr += 2;

			if (decimal_map.get(param.substring(1, 2)) != null)
				demangled_param = decimal_map.get(param.substring(1, 2));
			else if (param.charAt(1) == 'p') {
				demangled_param = demangled_param.concat("(");
				demangled_param = demangled_param.concat(readParam(param.substring(param_ptr)));
				demangled_param = demangled_param.concat(")...");
				param_ptr += p_ptr;
			} else
				throw new Exception();
			break;

		default:
			if (type_map.get(param.substring(0, 1)) != null) {
				demangled_param = type_map.get(param.substring(0, 1));
				param_ptr++;
			} else
				throw new Exception();
			break;
		}

		p_ptr = param_ptr;
		return demangled_param;
	}

	/**
	 * Reads a substitution after S; s_ptr counts what follows the S.
	 */
	private static String readS(String str) throws Exception {
		int str_ptr = 0;
		String demangled_S = new String();

		// A digit or upper-case letter starts a base-36 index ended by _, and the + 1 skips that
		// _. S0_ gives sym_list.get(0), the second recorded symbol.
		if (isHex(str.substring(str_ptr, str_ptr + 1))) {
			int index = readHex(str.substring(str_ptr));
			str_ptr += hex_len + 1;
			demangled_S = demangled_S.concat(sym_list.get(index));
			if (str_ptr < str.length() && str.charAt(str_ptr) == 'I') {
				demangled_S = demangled_S.concat(readSeq(str.substring(str_ptr + 1)));
				str_ptr += sq_ptr;
			}

		} else if (str.charAt(str_ptr) == '_') {
			demangled_S = demangled_S.concat(first_sym);
			str_ptr++;
		} else if (subst_map.get(str.substring(str_ptr, str_ptr + 1)) != null) {
			demangled_S = demangled_S.concat(subst_map.get(str.substring(str_ptr, str_ptr + 1)));
			str_ptr++;

			if (str.charAt(str_ptr - 1) == 't') {
				int len = readNum(str.substring(str_ptr));
				str_ptr += number_len;
				lastSymbol = str.substring(str_ptr, str_ptr + len);
				demangled_S = demangled_S.concat("::" + lastSymbol);
				str_ptr += len;
				add_sym(demangled_S);
				if (str_ptr < str.length() && str.charAt(str_ptr) == 'I') {
					demangled_S = demangled_S.concat(readSeq(str.substring(str_ptr + 1)));
					str_ptr += sq_ptr;
					add_sym(demangled_S);
				}
			}

		} else
			throw new Exception();

		s_ptr = str_ptr;
		return demangled_S;
	}

	private static String readSeq(String seq) throws Exception {
		int seq_ptr = 0;
		String tempParam = null;
		String tempTemplate = null;
		String tempL = null;
		String demangled_seq = new String();

		is_template_exist = true;

		if (seq.charAt(0) == 'E') {
			demangled_seq = demangled_seq.concat("<>");
			seq_ptr += 2;
			sq_ptr = seq_ptr;
			return demangled_seq;
		} else
			demangled_seq = demangled_seq.concat("<");

		while (seq.charAt(seq_ptr) != 'E') {		
			// A literal's value runs to the next E. Li5E prints 5, and other literal types print
			// as (type)[value].
			if(seq.charAt(seq_ptr) == 'L')
			{
				seq_ptr++;
				tempParam  = readParam(seq.substring(seq_ptr));
				seq_ptr += p_ptr;
				tempL = seq.substring(seq_ptr);
				tempL = tempL.substring(0, tempL.indexOf("E"));
				
				seq_ptr += tempL.length() + 1;
				
				if(tempParam.compareTo("int") == 0)
					demangled_seq = demangled_seq.concat(tempL);
				else
					demangled_seq = demangled_seq.concat("(" + tempParam + ")[" + tempL +"]");
			}
			else
			{
				tempParam =  readParam(seq.substring(seq_ptr));
				// Only the first non-literal argument is kept for T_.
				if(tempTemplate == null)
					tempTemplate = tempParam;
				demangled_seq = demangled_seq.concat(tempParam);
				seq_ptr += p_ptr;
			}
			demangled_seq = demangled_seq.concat(", ");
		}

		demangled_seq = demangled_seq.substring(0, demangled_seq.length() - 2);
		demangled_seq = demangled_seq.concat(">");

		seq_ptr += 2;
		
		template_sym = tempTemplate;
		is_template_exist = true;
		sq_ptr = seq_ptr;
		return demangled_seq;
	}

	/**
	 * Reads a thunk prefix after _ZT: h with one call offset, v with two numbers, c with two
	 * nested thunks. The offsets are skipped, and only the label is returned.
	 */
	private static String readT(String mangledT) throws Exception {
		int tl_ptr = 1;
		String demangledT;

		if (mangledT.charAt(0) == 'v') {
			demangledT = "virtual thunk to ";

			if (mangledT.charAt(tl_ptr) == 'n')
				tl_ptr++;

			readNum(mangledT.substring(tl_ptr));
			tl_ptr += number_len;

			if (mangledT.charAt(tl_ptr) != '_')
				throw new Exception();
			else
				tl_ptr++;

			if (mangledT.charAt(tl_ptr) == 'n')
				tl_ptr++;

			tl_ptr++;

			readNum(mangledT.substring(tl_ptr));
			tl_ptr += number_len;

			if (mangledT.charAt(tl_ptr) != '_')
				throw new Exception();
		} else if (mangledT.charAt(0) == 'h') {
			demangledT = "non-virtual thunk to ";

			if (mangledT.charAt(tl_ptr) == 'n')
				tl_ptr++;

			readNum(mangledT.substring(tl_ptr));
			tl_ptr += number_len;

			if (mangledT.charAt(tl_ptr) != '_')
				throw new Exception();
		} else if (mangledT.charAt(0) == 'c') {
			readT(mangledT.substring(tl_ptr));

			tl_ptr += t_ptr + 2;

			readT(mangledT.substring(tl_ptr));
			tl_ptr += t_ptr + 1;

			demangledT = "covarian return thunk to ";
		} else
			throw new Exception();

		// t_ptr ends two below the characters consumed, matching the ptr + 2 offsets in
		// nameDemangle; for hn8_ it is 2.
		tl_ptr--;
		t_ptr = tl_ptr;
		return demangledT;
	}

	/**
	 * Reads an array after A: the dimension, _, then the element type. A10_i gives "int [10]" with
	 * a_ptr 4, and a pointer-to-function element puts the size inside its parentheses: "void (*
	 * [10])(int)".
	 */
	private static String readArray(String array) throws Exception {
		String demangled_array = null;
		int array_ptr = 0;
		int array_len = 0;

		array_len = readNum(array.substring(0));
		array_ptr += number_len;

		if (array.charAt(array_ptr) != '_')
			throw new Exception();
		array_ptr++;

		demangled_array = readParam(array.substring(array_ptr));
		if (demangled_array.contains("*)")) {
			int index = demangled_array.indexOf(")");
			demangled_array = demangled_array.substring(0, index) + " " + String.format("[%d]", array_len) + demangled_array.substring(index, demangled_array.length());
		} else
			demangled_array = demangled_array + " " + String.format("[%d]", array_len);
		array_ptr += p_ptr;

		add_sym(demangled_array);

		a_ptr = array_ptr;
		return demangled_array;
	}

	/**
	 * Reads a pointer to member after M: a length-prefixed class name, which is recorded, then the
	 * member type. M3FooFivE gives "int (Foo::*)()", and M3Fooi gives "int Foo::*".
	 */
	private static String readMember(String str) throws Exception {
		String demangled_M = null;
		String tempMemberName = null;
		String tempParam;
		int member_ptr = 0;
		int len = 0;

		len = readNum(str);
		member_ptr += number_len;
		tempMemberName = str.substring(member_ptr, member_ptr + len);
		add_sym(tempMemberName);
		tempMemberName = tempMemberName.concat("::*");
		member_ptr += len;
		tempParam = readParam(str.substring(member_ptr));
		member_ptr += p_ptr;

		// For a function type, Foo::* fills its empty () declarator; other parenthesized types get
		// a space before it.
		if (tempParam.contains("(") && tempParam.contains(")")) {
			int index = tempParam.indexOf(")");
			if (tempParam.contains(" ()"))
				demangled_M = tempParam.substring(0, index) + tempMemberName + tempParam.substring(index, tempParam.length());
			else
				demangled_M = tempParam.substring(0, index) + " " + tempMemberName + tempParam.substring(index, tempParam.length());
		} else
			demangled_M = tempParam + " " + tempMemberName;
		m_ptr = member_ptr;
		return demangled_M;
	}

	private static boolean isHex(String str) {
		// substitution indices use upper-case letters only; lower-case ones are std abbreviations
		if (!str.equals(str.toUpperCase()))
			return false;
		try {
			Integer.parseInt(str, 36);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Reads base-36 digits up to _, so the input must contain a _; without one, charAt runs off
	 * the end and nameDemangle returns its input unchanged.
	 */
	private static int readHex(String str) throws Exception {
		int result = 0;
		int temp = 0;
		int i = 0;

		try {
			while (true) {
				if (str.charAt(i) == '_')
					break;

				if (!isNumber(str.substring(i, i + 1)))
					temp = 10 + (str.charAt(i) - 'A');
				else
					temp = Integer.parseInt(str.substring(i, i + 1));

				result = result * 36 + temp;
				i++;
			}

			// hex_len excludes the '_', which readS adds 1 for. "1A_" gives 1 * 36 + 10 = 46 with
			// hex_len 2.
			hex_len = i;
			return result;

		} catch (Exception e) {
			throw e;
		}
	}
}
