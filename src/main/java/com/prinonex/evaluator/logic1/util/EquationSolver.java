package com.prinonex.evaluator.logic1.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.ToDoubleFunction;

/**
 * Parses equation texts such as "Sv-((Vp-Vml)/A)^(1/B)" into evaluable expressions. Supports + - * / ^,
 * parentheses, implicit multiplication ("1.93PP", ")("), numbers with exponents, the functions named
 * in {@link #FUNCTIONS} and the constants PI and E. Variable names are letters (Greek too), digits
 * and '_'. When an operator or keyword list is given, only its entries may be used.
 */
public class EquationSolver {

    /** Functions the solver knows; arguments of trigonometric functions are in radians. */
    public static final String[] FUNCTIONS = {"exp", "ln", "log", "log10", "sqrt", "abs", "sin", "cos", "tan",
        "asin", "acos", "atan", "sinh", "cosh", "tanh", "pow", "min", "max"};

    /**
     * Text being compiled and the index of the next unread character; _error reports this index.
     */
    private String _text;
    private int _pos;
    private String[] _variables;
    /**
     * Lower-cased permitted operator characters and keywords; an empty list permits everything.
     */
    private List<String> _operators;
    private List<String> _keywords;

    /**
     * @return true if the equation parses with the given variable names, operators and keywords
     */
    public boolean returnValidate(String equation, String[] variables, String[] operators, String[] keywords) {
        try {
            // Only IllegalArgumentException, which includes NumberFormatException, counts as
            // invalid; anything else thrown propagates.
            compile(equation, variables, operators, keywords);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Compiles the equation; the result takes the variable values in the order of {@code variables}.
     *
     * @throws IllegalArgumentException when the text is not a valid equation
     */
    public ToDoubleFunction<double[]> compile(String equation, String[] variables, String[] operators, String[] keywords) {
        if (equation == null || equation.trim().isEmpty()) {
            throw new IllegalArgumentException("Empty equation");
        }
        _text = equation;
        _pos = 0;
        // A null list makes no name a variable; the compiled function reads v[index], so the array
        // passed at evaluation needs an entry for every variable matched.
        _variables = variables == null ? new String[0] : variables;
        _operators = _trimmed(operators);
        _keywords = _trimmed(keywords);
        ToDoubleFunction<double[]> expr = _expression();
        // Any remaining non-space character is an error; with variables {A}, "A)" stops at ')'
        // because nothing above consumes it.
        _skipSpaces();
        if (_pos < _text.length()) {
            throw _error("Unexpected '" + _text.charAt(_pos) + "'");
        }
        return expr;
    }

    /**
     * Drops null and blank entries and lower-cases the rest, so " ^ " permits '^' and keyword "PI"
     * matches "pi".
     */
    private static List<String> _trimmed(String[] list) {
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                if (s != null && !s.trim().isEmpty()) {
                    result.add(s.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        return result;
    }

    /**
     * Left-associative: "a-b-c" becomes (a-b)-c, since each new term is combined with the closure
     * built so far.
     */
    private ToDoubleFunction<double[]> _expression() {
        ToDoubleFunction<double[]> left = _term();
        while (true) {
            char c = _peek();
            if (c != '+' && c != '-') {
                return left;
            }
            _operator(c);
            // Copies into effectively final locals so the lambda captures this step's operands and
            // not the reassigned left.
            ToDoubleFunction<double[]> a = left, b = _term();
            left = c == '+' ? v -> a.applyAsDouble(v) + b.applyAsDouble(v) : v -> a.applyAsDouble(v) - b.applyAsDouble(v);
        }
    }

    /**
     * An operand that follows with no operator (digit, letter, '_', '.' or '(') is multiplied in,
     * so "1.93PP" is 1.93*PP and ")(" multiplies two groups.
     */
    private ToDoubleFunction<double[]> _term() {
        ToDoubleFunction<double[]> left = _unary();
        while (true) {
            char c = _peek();
            ToDoubleFunction<double[]> a = left, b;
            if (c == '*' || c == '/') {
                _operator(c);
                b = _unary();
                left = c == '*' ? v -> a.applyAsDouble(v) * b.applyAsDouble(v) : v -> a.applyAsDouble(v) / b.applyAsDouble(v);
            } else if (c == '(' || c == '.' || Character.isLetterOrDigit(c) || c == '_') {
                b = _power();
                left = v -> a.applyAsDouble(v) * b.applyAsDouble(v);
            } else {
                return left;
            }
        }
    }

    /**
     * Signs nest, so "--A" is A; a unary '+' returns its operand unchanged but must still be
     * permitted.
     */
    private ToDoubleFunction<double[]> _unary() {
        char c = _peek();
        if (c == '-' || c == '+') {
            _operator(c);
            ToDoubleFunction<double[]> a = _unary();
            return c == '-' ? v -> -a.applyAsDouble(v) : a;
        }
        return _power();
    }

    /**
     * The exponent goes through _unary, which reaches _power again, so "2^3^2" is 2^9 = 512 and
     * "2^-1" is 0.5; a leading minus sits above this level, so "-2^2" is -(2^2) = -4.
     */
    private ToDoubleFunction<double[]> _power() {
        ToDoubleFunction<double[]> base = _primary();
        if (_peek() == '^') {
            _operator('^');
            ToDoubleFunction<double[]> exponent = _unary();
            return v -> Math.pow(base.applyAsDouble(v), exponent.applyAsDouble(v));
        }
        return base;
    }

    private ToDoubleFunction<double[]> _primary() {
        char c = _peek();
        // '(' and, through _expect, ')' count as operators, so a restricted list without them
        // rejects parentheses.
        if (c == '(') {
            _operator('(');
            ToDoubleFunction<double[]> inner = _expression();
            _expect(')');
            return inner;
        }
        if (Character.isDigit(c) || c == '.') {
            return _number();
        }
        if (Character.isLetter(c) || c == '_') {
            return _identifier();
        }
        // _peek returns '\0' at the end, hence the check on _pos to choose the message.
        throw _error(_pos < _text.length() ? "Unexpected '" + c + "'" : "Unexpected end");
    }

    /**
     * Takes digits and dots, then an exponent only when 'e' with optional sign is followed by a
     * digit: "2E3" is 2000, while in "2e" the 'e' is left and, unless a variable is named e,
     * becomes the constant E multiplied in.
     */
    private ToDoubleFunction<double[]> _number() {
        int start = _pos;
        while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.')) {
            _pos++;
        }
        if (_pos < _text.length() && (_text.charAt(_pos) == 'e' || _text.charAt(_pos) == 'E')) {
            int p = _pos + 1;
            if (p < _text.length() && (_text.charAt(p) == '+' || _text.charAt(p) == '-')) {
                p++;
            }
            if (p < _text.length() && Character.isDigit(_text.charAt(p))) {
                _pos = p;
                while (_pos < _text.length() && Character.isDigit(_text.charAt(_pos))) {
                    _pos++;
                }
            }
        }
        try {
            // Extra dots, as in "1.2.3", reach parseDouble and become a Bad number error.
            double value = Double.parseDouble(_text.substring(start, _pos));
            return v -> value;
        } catch (NumberFormatException ex) {
            throw _error("Bad number '" + _text.substring(start, _pos) + "'");
        }
    }

    /**
     * Variables are tried first, so a variable named "pi" or "sin" hides the constant or function;
     * a function name counts only when '(' follows; PI and E match in any case.
     */
    private ToDoubleFunction<double[]> _identifier() {
        int start = _pos;
        while (_pos < _text.length() && (Character.isLetterOrDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '_')) {
            _pos++;
        }
        String name = _text.substring(start, _pos);
        int index = _variableIndex(name);
        if (index >= 0) {
            return v -> v[index];
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (_peek() == '(' && java.util.Arrays.asList(FUNCTIONS).contains(lower)) {
            _allowedKeyword(lower, name);
            _operator('(');
            List<ToDoubleFunction<double[]>> args = new ArrayList<>();
            args.add(_expression());
            // Commas do not pass _operator, so they need no permission; argument counts are
            // checked in _function.
            while (_peek() == ',') {
                _pos++;
                args.add(_expression());
            }
            _expect(')');
            return _function(lower, args, name);
        }
        // Keyword permission applies to functions and constants, never to variables.
        if (lower.equals("pi") || lower.equals("e")) {
            _allowedKeyword(lower, name);
            double value = lower.equals("pi") ? Math.PI : Math.E;
            return v -> value;
        }
        throw _error("Unknown name '" + name + "'");
    }

    /**
     * Since only names in FUNCTIONS reach here, the default branches stand for max and tanh; "log"
     * and "log10" are both base 10 and "ln" is natural.
     */
    private ToDoubleFunction<double[]> _function(String f, List<ToDoubleFunction<double[]>> args, String name) {
        ToDoubleFunction<double[]> a = args.get(0);
        if (f.equals("pow") || f.equals("min") || f.equals("max")) {
            if (args.size() != 2) {
                throw _error(name + " takes 2 arguments");
            }
            ToDoubleFunction<double[]> b = args.get(1);
            switch (f) {
                case "pow": return v -> Math.pow(a.applyAsDouble(v), b.applyAsDouble(v));
                case "min": return v -> Math.min(a.applyAsDouble(v), b.applyAsDouble(v));
                default: return v -> Math.max(a.applyAsDouble(v), b.applyAsDouble(v));
            }
        }
        if (args.size() != 1) {
            throw _error(name + " takes 1 argument");
        }
        switch (f) {
            case "exp": return v -> Math.exp(a.applyAsDouble(v));
            case "ln": return v -> Math.log(a.applyAsDouble(v));
            case "log": case "log10": return v -> Math.log10(a.applyAsDouble(v));
            case "sqrt": return v -> Math.sqrt(a.applyAsDouble(v));
            case "abs": return v -> Math.abs(a.applyAsDouble(v));
            case "sin": return v -> Math.sin(a.applyAsDouble(v));
            case "cos": return v -> Math.cos(a.applyAsDouble(v));
            case "tan": return v -> Math.tan(a.applyAsDouble(v));
            case "asin": return v -> Math.asin(a.applyAsDouble(v));
            case "acos": return v -> Math.acos(a.applyAsDouble(v));
            case "atan": return v -> Math.atan(a.applyAsDouble(v));
            case "sinh": return v -> Math.sinh(a.applyAsDouble(v));
            case "cosh": return v -> Math.cosh(a.applyAsDouble(v));
            default: return v -> Math.tanh(a.applyAsDouble(v));
        }
    }

    /** Exact name first, then ignoring case. */
    private int _variableIndex(String name) {
        // Two passes so an exact match wins: with variables {"vp", "Vp"}, "Vp" maps to 1, not 0;
        // null entries are skipped and names are trimmed.
        for (int i = 0; i < _variables.length; i++) {
            if (name.equals(_variables[i] == null ? null : _variables[i].trim())) {
                return i;
            }
        }
        for (int i = 0; i < _variables.length; i++) {
            if (_variables[i] != null && name.equalsIgnoreCase(_variables[i].trim())) {
                return i;
            }
        }
        return -1;
    }

    private void _allowedKeyword(String lower, String name) {
        if (!_keywords.isEmpty() && !_keywords.contains(lower)) {
            throw _error("'" + name + "' is not a keyword");
        }
    }

    private void _operator(char c) {
        // The test compares the single character as a string, so only one-character entries in the
        // operator list can permit anything.
        if (!_operators.isEmpty() && !_operators.contains(String.valueOf(c))) {
            throw _error("'" + c + "' is not an operator");
        }
        _pos++;
    }

    private void _expect(char c) {
        if (_peek() != c) {
            throw _error("'" + c + "' expected");
        }
        _operator(c);
    }

    /**
     * Skips whitespace first, so every token test ignores spaces; '\0' marks the end and matches
     * no token branch.
     */
    private char _peek() {
        _skipSpaces();
        return _pos < _text.length() ? _text.charAt(_pos) : '\0';
    }

    private void _skipSpaces() {
        while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
            _pos++;
        }
    }

    /**
     * Returned rather than thrown so callers write throw _error(...); the message records _pos at
     * the point of failure.
     */
    private IllegalArgumentException _error(String message) {
        return new IllegalArgumentException(message + " at " + _pos + " in \"" + _text + "\"");
    }
}
