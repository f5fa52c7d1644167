/* Stand-in for editor.md's markdownToHTML: turns the markdown in the element's textarea into HTML,
   with $$...$$ formulas handed to katex. */
window.editormd = {
    markdownToHTML: function (id, options) {
        var el = document.getElementById(id);
        if (!el) return null;
        var area = el.tagName === 'TEXTAREA' ? el : el.querySelector('textarea');
        if (!area) return null;
        var src = area.value;
        var tex = [];
        if (options && options.tex) {
            src = src.replace(/\$\$([\s\S]+?)\$\$/g, function (m, t) { tex.push(t); return '\u0000' + (tex.length - 1) + '\u0000'; });
        }
        var html = window.marked(src).replace(/\u0000(\d+)\u0000/g, function (m, i) { return window.katex.renderToString(tex[i]); });
        var div = document.createElement('div');
        div.className = 'markdown-body editormd-html-preview';
        div.innerHTML = html;
        area.parentNode.insertBefore(div, area.nextSibling);
        return div;
    }
};
