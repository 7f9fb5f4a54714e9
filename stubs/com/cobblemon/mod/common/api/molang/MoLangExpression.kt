// Stand-in for the MoLang expression parser Cobblemon uses, enough for keyframe values: numbers,
// + - * /, unary minus, parentheses, q./query. functions (looked up in the runtime's query struct),
// math.sin and math.cos (degrees), math.abs and math.clamp. Any other name evaluates to 0.
package com.cobblemon.mod.common.api.molang

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

private typealias Node = (QueryStruct) -> Double

class MoLangExpression private constructor(private val root: Node) {
    fun evaluate(runtime: MoLangRuntime): Double = root(runtime.environment.query)

    companion object {
        fun constant(value: Double) = MoLangExpression { value }

        /** MoLang is case-insensitive. A syntax error throws IllegalArgumentException. */
        fun parse(source: String) = MoLangExpression(Parser(source.lowercase()).parse())
    }

    private class Parser(private val text: String) {
        private var pos = 0

        fun parse(): Node {
            val node = sum()
            skipSpaces()
            // Bedrock MoLang also has comparison, logical and ternary operators. This stub stops
            // its parse at them, so an expression such as q.a > 1 throws here.
            if (pos < text.length) fail("unexpected '${text[pos]}'")
            return node
        }

        private fun sum(): Node {
            var left = product()
            while (true) {
                val l = left
                left = when {
                    eat('+') -> product().let { r -> { q -> l(q) + r(q) } }
                    eat('-') -> product().let { r -> { q -> l(q) - r(q) } }
                    else -> return left
                }
            }
        }

        private fun product(): Node {
            var left = unary()
            while (true) {
                val l = left
                left = when {
                    eat('*') -> unary().let { r -> { q -> l(q) * r(q) } }
                    eat('/') -> unary().let { r -> { q -> l(q) / r(q) } }
                    else -> return left
                }
            }
        }

        private fun unary(): Node = when {
            eat('-') -> unary().let { operand -> { q -> -operand(q) } }
            eat('+') -> unary()
            else -> primary()
        }

        private fun primary(): Node {
            skipSpaces()
            if (eat('(')) {
                val inner = sum()
                expect(')')
                return inner
            }
            val c = text.getOrNull(pos) ?: fail("unexpected end")
            if (c.isDigit() || c == '.') return number()
            if (c.isLetter() || c == '_') return name()
            fail("unexpected '$c'")
        }

        private fun number(): Node {
            val start = pos
            while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) pos++
            val value = text.substring(start, pos).toDoubleOrNull() ?: fail("bad number '${text.substring(start, pos)}'")
            return { value }
        }

        private fun name(): Node {
            val start = pos
            while (pos < text.length && (text[pos].isLetterOrDigit() || text[pos] == '_' || text[pos] == '.')) pos++
            val name = text.substring(start, pos)
            val arguments = mutableListOf<Node>()
            if (eat('(') && !eat(')')) {
                do arguments += sum() while (eat(','))
                expect(')')
            }
            val query = name.removePrefix("query.").removePrefix("q.").takeIf { it != name }
            if (query != null) {
                return { q -> q.call(query, arguments.map { it(q) }) }
            }
            // Bedrock MoLang's math namespace also has entries such as math.pi, math.sqrt and
            // math.floor. In this stub they fall to the last branch and give 0.
            return when (name) {
                "math.sin" -> one(name, arguments).let { a -> { q -> sin(Math.toRadians(a(q))) } }
                "math.cos" -> one(name, arguments).let { a -> { q -> cos(Math.toRadians(a(q))) } }
                "math.abs" -> one(name, arguments).let { a -> { q -> abs(a(q)) } }
                "math.clamp" -> {
                    if (arguments.size != 3) fail("$name takes 3 arguments")
                    val (value, min, max) = arguments
                    { q -> value(q).coerceAtMost(max(q)).coerceAtLeast(min(q)) }
                }
                else -> { _ -> 0.0 }
            }
        }

        private fun one(name: String, arguments: List<Node>): Node {
            if (arguments.size != 1) fail("$name takes 1 argument")
            return arguments[0]
        }

        private fun skipSpaces() {
            while (pos < text.length && text[pos].isWhitespace()) pos++
        }

        private fun eat(c: Char): Boolean {
            skipSpaces()
            if (pos < text.length && text[pos] == c) {
                pos++
                return true
            }
            return false
        }

        private fun expect(c: Char) {
            if (!eat(c)) fail("expected '$c'")
        }

        private fun fail(message: String): Nothing =
            throw IllegalArgumentException("MoLang: $message at $pos in \"$text\"")
    }
}
