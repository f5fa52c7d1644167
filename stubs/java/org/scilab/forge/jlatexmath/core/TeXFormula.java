// Stand-in for the Android jlatexmath port's TeXFormula (not served): hands the formula on to the
// served desktop org.scilab.forge.jlatexmath.TeXFormula (jlatexmath 1.0.7), which parses and lays it out.
package org.scilab.forge.jlatexmath.core;

public class TeXFormula {
    private final org.scilab.forge.jlatexmath.TeXFormula formula;

    private TeXFormula(org.scilab.forge.jlatexmath.TeXFormula formula) {
        this.formula = formula;
    }

    public static TeXFormula getPartialTeXFormula(String latex) {
        return new TeXFormula(org.scilab.forge.jlatexmath.TeXFormula.getPartialTeXFormula(latex));
    }

    public class TeXIconBuilder {
        private final org.scilab.forge.jlatexmath.TeXFormula.TeXIconBuilder builder = formula.new TeXIconBuilder();

        public TeXIconBuilder setStyle(int style) {
            builder.setStyle(style);
            return this;
        }

        public TeXIconBuilder setSize(float size) {
            builder.setSize(size);
            return this;
        }

        public TeXIconBuilder setWidth(int unit, float width, int align) {
            builder.setWidth(unit, width, align);
            return this;
        }

        public TeXIconBuilder setIsMaxWidth(boolean isMaxWidth) {
            builder.setIsMaxWidth(isMaxWidth);
            return this;
        }

        public TeXIconBuilder setInterLineSpacing(int unit, float spacing) {
            builder.setInterLineSpacing(unit, spacing);
            return this;
        }

        public TeXIcon build() {
            return new TeXIcon(builder.build());
        }
    }
}
