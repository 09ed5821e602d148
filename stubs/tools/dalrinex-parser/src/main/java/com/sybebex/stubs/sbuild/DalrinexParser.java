package com.sybebex.stubs.sbuild;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ast.ASTTypeUtil;
import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFieldReference;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTImplicitName;
import org.eclipse.cdt.core.dom.ast.IASTImplicitNameOwner;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTLiteralExpression;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTProblem;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTConstructorInitializer;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTDeclarator;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNewExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPBinding;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPConstructor;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPNamespace;
import org.eclipse.cdt.core.dom.ast.gnu.c.GCCLanguage;
import org.eclipse.cdt.core.dom.ast.gnu.cpp.GPPLanguage;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.core.parser.DefaultLogService;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ScannerInfo;

/**
 * Stand-in for the SDK's C/C++ front end osp_dalrinex_parser.exe. Command line (as
 * com.sybebex.dalrinex.lib.RuntimeUtil builds it):
 *
 * <pre>
 * --g++|--gcc --gnu_version N -w &lt;file.i&gt; &lt;def.xml&gt; &lt;call.xml&gt; &lt;constant.xml&gt; &lt;variable.xml&gt;
 * </pre>
 *
 * Parses the preprocessed file with the CDT parser (GNU C++ or GNU C) and writes the four lists
 * the library reads: function definitions (def_list), calls with the parameter type and the text of
 * each argument (call_list), string literals and enumerators used (constants), global and
 * namespace variables used (variables). Names are qualified (Osp::Base::String::GetLength); file
 * and line are the original ones the preprocessor's line markers give. Exit code 1 when the source
 * has syntax errors (the library then retries in the other mode), 2 when it cannot be read.
 */
public class DalrinexParser {

	private static final Pattern LINE_MARKER = Pattern.compile("^\\s*#\\s*(?:line\\s+)?(\\d+)\\s+\"([^\"]*)\".*");

	private final List<String> lineFiles = new ArrayList<String>();
	private final List<Integer> lineNumbers = new ArrayList<Integer>();

	private final StringBuilder defs = new StringBuilder();
	private final StringBuilder calls = new StringBuilder();
	private final StringBuilder constants = new StringBuilder();
	private final StringBuilder variables = new StringBuilder();
	private int problems = 0;

	public static void main(String[] args) {
		boolean cpp = true;
		List<String> files = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--gcc")) {
				cpp = false;
			} else if (args[i].equals("--gnu_version")) {
				i++;
			} else if (!args[i].startsWith("-")) {
				files.add(args[i]);
			}
		}
		if (files.size() != 5) {
			System.err.println("usage: osp_dalrinex_parser --g++|--gcc [--gnu_version N] [-w] file.i def.xml call.xml constant.xml variable.xml");
			System.exit(2);
		}
		try {
			DalrinexParser parser = new DalrinexParser();
			parser.parse(new File(files.get(0)), cpp);
			write(files.get(1), "def_list", parser.defs);
			write(files.get(2), "call_list", parser.calls);
			write(files.get(3), "constants", parser.constants);
			write(files.get(4), "variables", parser.variables);
			System.exit(parser.problems == 0 ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(2);
		}
	}

	private void parse(File iFile, boolean cpp) throws Exception {
		String text = new String(Files.readAllBytes(iFile.toPath()), StandardCharsets.UTF_8);
		readLineMarkers(text, iFile.getPath());

		ILanguage language = cpp ? GPPLanguage.getDefault() : GCCLanguage.getDefault();
		IASTTranslationUnit unit = language.getASTTranslationUnit(FileContent.create(iFile.getPath(), text.toCharArray()),
				new ScannerInfo(), IncludeFileContentProvider.getEmptyFilesProvider(), null, 0, new DefaultLogService());

		unit.accept(new ASTVisitor(true) {
			@Override
			public int visit(IASTDeclaration declaration) {
				if (declaration instanceof IASTFunctionDefinition) {
					addDef((IASTFunctionDefinition) declaration);
				}
				return PROCESS_CONTINUE;
			}

			@Override
			public int visit(IASTExpression expression) {
				if (expression instanceof IASTFunctionCallExpression) {
					IASTFunctionCallExpression call = (IASTFunctionCallExpression) expression;
					IASTExpression function = call.getFunctionNameExpression();
					IASTName name = function instanceof IASTIdExpression ? ((IASTIdExpression) function).getName()
							: function instanceof IASTFieldReference ? ((IASTFieldReference) function).getFieldName() : null;
					if (name != null) {
						addCall(call, name.resolveBinding(), call.getArguments());
					}
				} else if (expression instanceof ICPPASTNewExpression) {
					addConstructorCall((IASTImplicitNameOwner) expression, ((ICPPASTNewExpression) expression).getInitializer());
				} else if (expression instanceof IASTLiteralExpression
						&& ((IASTLiteralExpression) expression).getKind() == IASTLiteralExpression.lk_string_literal) {
					addConstant(expression, expression.getRawSignature(), "string");
				} else if (expression instanceof IASTIdExpression) {
					IBinding binding = ((IASTIdExpression) expression).getName().resolveBinding();
					if (binding instanceof IEnumerator) {
						addConstant(expression, qualifiedName(binding), "enum");
					} else if (binding instanceof IVariable && !(binding instanceof IParameter) && !(binding instanceof IField)
							&& (binding.getOwner() == null || binding.getOwner() instanceof ICPPNamespace)) {
						addVariable(expression, (IVariable) binding);
					}
				}
				return PROCESS_CONTINUE;
			}

			@Override
			public int visit(org.eclipse.cdt.core.dom.ast.IASTDeclarator declarator) {
				if (declarator instanceof ICPPASTDeclarator) {
					addConstructorCall((IASTImplicitNameOwner) declarator, declarator.getInitializer());
				}
				return PROCESS_CONTINUE;
			}

			@Override
			public int visit(IASTProblem problem) {
				problems++;
				return PROCESS_CONTINUE;
			}
		});
	}

	/**
	 * Line k of the .i file (index k-1) stands for lineNumbers[k-1] of lineFiles[k-1].
	 */
	private void readLineMarkers(String text, String iPath) {
		String file = iPath;
		int line = 1;
		for (String textLine : text.split("\n", -1)) {
			Matcher matcher = LINE_MARKER.matcher(textLine);
			lineFiles.add(file);
			lineNumbers.add(line);
			if (matcher.matches()) {
				line = Integer.parseInt(matcher.group(1));
				file = matcher.group(2).replace("\\\\", "\\");
			} else {
				line++;
			}
		}
	}

	private String location(IASTNode node) {
		int iLine = node.getFileLocation().getStartingLineNumber() - 1;
		return element("path", lineFiles.get(iLine)) + element("line", String.valueOf(lineNumbers.get(iLine)));
	}

	private static String qualifiedName(IBinding binding) {
		try {
			if (binding instanceof ICPPBinding) {
				return String.join("::", ((ICPPBinding) binding).getQualifiedName());
			}
		} catch (Exception e) {
			// a binding without a qualified name keeps its simple name
		}
		return binding.getName();
	}

	/**
	 * The type as declared, qualified and without elaborating keyword: "Osp::Media::CameraSelection",
	 * "long", "const char *".
	 */
	private static String type(IType type) {
		return type == null ? "" : ASTTypeUtil.getType(type).replaceAll("\\b(enum|struct|class|union) ", "")
				.replace("long int", "long").replace("short int", "short");
	}

	private void addDef(IASTFunctionDefinition definition) {
		IBinding binding = definition.getDeclarator().getName().resolveBinding();
		StringBuilder args = new StringBuilder();
		if (binding instanceof IFunction) {
			for (IParameter parameter : ((IFunction) binding).getParameters()) {
				args.append(argument(type(parameter.getType()), parameter.getName()));
			}
		}
		defs.append("  <def>\n    ").append(element("name", qualifiedName(binding))).append("\n    <args>\n").append(args)
				.append("    </args>\n  </def>\n");
	}

	/**
	 * Each argument gets the type of the parameter it is passed to (the argument's own type past
	 * the parameter list, e.g. for "...").
	 */
	private void addCall(IASTNode node, IBinding binding, IASTInitializerClause[] arguments) {
		if (!(binding instanceof IFunction)) {
			return;
		}
		IType[] parameterTypes = ((IFunction) binding).getType().getParameterTypes();
		StringBuilder args = new StringBuilder();
		for (int i = 0; i < arguments.length; i++) {
			String argumentType = i < parameterTypes.length ? type(parameterTypes[i])
					: arguments[i] instanceof IASTExpression ? type(((IASTExpression) arguments[i]).getExpressionType()) : "";
			args.append(argument(argumentType, arguments[i].getRawSignature().trim()));
		}
		calls.append("  <call>\n    ").append(element("name", qualifiedName(binding))).append("\n    ").append(location(node))
				.append("\n    <args>\n").append(args).append("    </args>\n  </call>\n");
	}

	/**
	 * "new Camera(...)" and "Camera camera(...)" call the constructor they name implicitly.
	 */
	private void addConstructorCall(IASTImplicitNameOwner owner, org.eclipse.cdt.core.dom.ast.IASTInitializer initializer) {
		for (IASTImplicitName name : owner.getImplicitNames()) {
			IBinding binding = name.resolveBinding();
			if (binding instanceof ICPPConstructor) {
				IASTInitializerClause[] arguments = initializer instanceof ICPPASTConstructorInitializer
						? ((ICPPASTConstructorInitializer) initializer).getArguments() : new IASTInitializerClause[0];
				addCall((IASTNode) owner, binding, arguments);
			}
		}
	}

	private void addConstant(IASTNode node, String value, String type) {
		constants.append("  <constant type=\"").append(escape(type)).append("\">\n    ").append(location(node)).append("\n    ")
				.append(element("value", value)).append("\n  </constant>\n");
	}

	private void addVariable(IASTNode node, IVariable variable) {
		variables.append("  <variable>\n    ").append(element("name", qualifiedName(variable))).append("\n    ")
				.append(location(node)).append("\n    ").append(element("type", type(variable.getType()))).append("\n  </variable>\n");
	}

	private static String argument(String type, String name) {
		return "      <arg>" + element("type", type) + element("name", name) + "</arg>\n";
	}

	private static String element(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void write(String file, String root, StringBuilder body) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">\n" + body + "</" + root + ">\n");
		} finally {
			writer.close();
		}
	}
}
