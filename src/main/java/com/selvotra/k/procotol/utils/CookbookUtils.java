/*
 * Builds and parses cookbook text, which is a newline-separated list of command lines that may be
 * preceded by a 16-character header line. generateCookbook puts a header datagram carrying the
 * line count in front of the body. loadCommandDatagram splits the text back into CommandDatagram
 * packets of at most 126 data lines each and copies the header into every packet.
 * recordCommandDatagram appends lines in the newline-separated form that generateCookbook counts.
 */
package com.selvotra.k.procotol.utils;

import com.selvotra.f2app.fragment.LAB.k.procotol.request.CommandDatagram;

import java.util.ArrayList;
import java.util.List;

public abstract class CookbookUtils {
    /**
     * 生成菜谱字符串
     */
    public static String generateCookbook(StringBuffer stringBuffer) {
        StringBuffer cookbook = new StringBuffer();
        // split drops trailing empty strings, so a buffer of "a\nb\n" counts as 2 lines.
        int totle = stringBuffer.toString().split("\n").length;
        CommandDatagram commandDatagram = new CommandDatagram();
        commandDatagram.setPackageType(0);
        commandDatagram.setTotalDatagram(totle);
        // The result is the header datagram, a newline, and then the original body unchanged.
        cookbook.append(commandDatagram.exportCommandDatagram()).append("\n").append(stringBuffer);
        return cookbook.toString();
    }

    /**
     * 加载菜谱存储对象
     */
    // 仅试用于已经构建好的菜谱
    public static List<CommandDatagram> loadCommandDatagram(String cookBook) {
        return loadCommandDatagram(cookBook.split("\n"));
    }

    // 仅试用于已经构建好的菜谱
    public static List<CommandDatagram> loadCommandDatagram(String[] cookBook) {
        int start = 0;
        List<CommandDatagram> list = new ArrayList<CommandDatagram>();
        CommandDatagram commandDatagram = new CommandDatagram();
        String head = "";
        // 记录菜谱编号和工作模式
        if (cookBook[0].length() == 16) {
            head = cookBook[0];
            if (!commandDatagram.loadDatagramHead(head)) {
                return null;
            }
            start = 1;
        }

        // 从菜谱数据行开始循环读取每行数据，并放到菜谱头里面，并重复存储
        for (int i = start; i < cookBook.length; i++) {
            // Empty lines are skipped and carriage returns are removed; any line that
            // loadSubDatagram rejects aborts the load with null.
            if (!"".equals(cookBook[i]) && !commandDatagram.loadSubDatagram(cookBook[i].replace("\r", ""))) {
                return null;
            }
            // A packet is closed after every 126th data line, and a fresh one is started.
            if ((i != 0) && ((i - start + 1) % 126 == 0)) {
                list.add(commandDatagram);
                commandDatagram = new CommandDatagram();
                // 新添加的CommandDatagram添加菜谱头
                if (!"".equals(head)) {
                    commandDatagram.loadDatagramHead(head);
                }
            }
        }

        // 不满126条添加进数据包,最后一个包
        list.add(commandDatagram);
        // 返回解析之后的菜谱对象
        return list;
    }

    /**
     * 加载菜谱存储对象字符串，去掉回车和换行
     */
    // 仅试用于已经构建好的菜谱
    public static String stripLineBreaks(String cookbook) {
        // Removes CR LF pairs first, then any lone CR or LF; a null cookbook returns null.
        if (cookbook != null)
            return cookbook.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
        else
            return null;
    }

    /**
     * 记录一条指令
     *
     * @param sb      指令缓存器
     * @param subData 指令明文
     */
    public static StringBuffer recordCommandDatagram(StringBuffer sb, String subData) {
        // Returns the same buffer it was given, so calls can be chained; a null buffer returns
        // null and records nothing.
        if (sb != null) {
            sb.append(subData);
            sb.append("\n");
            return sb;
        }
        return null;
    }
}
