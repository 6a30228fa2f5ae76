// Stand-in for Minecraft 1.21.1: a literal or translatable text; nothing is drawn, so styles are dropped.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting style) { return this; }

    @Override
    public String getString() {
        if (args == null) { return text; }
        String pattern = Language.getInstance().getOrDefault(text);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int start = 0;
        // Only plain %s is filled, in order; Minecraft also handles positional %1$s and %%
        // escapes.
        for (int at = pattern.indexOf("%s"); at >= 0; at = pattern.indexOf("%s", start)) {
            out.append(pattern, start, at);
            Object arg = next < args.length ? args[next++] : "";
            out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            start = at + 2;
        }
        return out.append(pattern.substring(start)).toString();
    }
}
