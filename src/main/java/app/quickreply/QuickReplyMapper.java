/*
 * Turns quick replies into Span objects, either from a raw conversation payload or from plain
 * strings. mapFromRaw copies each raw item's order, id and value in list order, and fromStrings
 * numbers the texts from zero, using that number as both order and id.
 */
package app.quickreply;

import com.ebay.app.contactPoster.models.RawMelmeTecConversation;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;
import spans.Span;

/**
 * Maps QuickReply items from raw server data
 */
public class QuickReplyMapper implements Mapper<List<Span>, RawMelmeTecConversation> {
    private Span toQuickReply(RawMelmeTecConversation.RawQuickReply rawQuickReply) {
        return new Span(
                rawQuickReply.order,
                rawQuickReply.id,
                rawQuickReply.value);
    }

    @Override
    public List<Span> mapFromRaw(RawMelmeTecConversation rawSheetConfig) {
        List<Span> quickReplyDataList = new ArrayList<>();
        // A null payload or a null quickReplies list yields an empty list rather than null.
        if (rawSheetConfig != null && rawSheetConfig.quickReplies != null) {
            for (RawMelmeTecConversation.RawQuickReply rawQuickReply : rawSheetConfig.quickReplies) {
                Span quickReply = toQuickReply(rawQuickReply);
                quickReplyDataList.add(quickReply);
            }
        }

        return quickReplyDataList;
    }

    public List<Span> fromStrings(List<String> textList) {
        List<Span> quickReplyDataList = new ArrayList<>();
        int order = 0;
        // Unlike mapFromRaw, a null textList throws NullPointerException here; an empty list
        // yields an empty result.
        for (String quickReplyText : textList) {
            // For example, ["Yes", "No"] becomes Span(0, 0, "Yes") followed by Span(1, 1, "No").
            quickReplyDataList.add(new Span(order, order, quickReplyText));
            order++;
        }

        return quickReplyDataList;
    }
}
