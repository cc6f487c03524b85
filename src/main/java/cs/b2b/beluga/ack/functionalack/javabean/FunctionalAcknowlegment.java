package cs.b2b.beluga.ack.functionalack.javabean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "information",
        "transactions"
})
@XmlRootElement(name = "FunctionalAcknowlegment")
public class FunctionalAcknowlegment {

    // Holds a single Information element. required affects the generated schema only. Without
    // schema validation, an absent element unmarshals to null here, and a null value is left out
    // on marshal.
    @XmlElement(name = "Information", required = true)
    protected FunctionalAcknowlegment.Information information;
    // Each list entry becomes one Transactions element, written in list order. The list may be
    // empty despite required. An empty list and a list never created both write no Transactions
    // elements.
    @XmlElement(name = "Transactions", required = true)
    protected List<FunctionalAcknowlegment.Transactions> transactions;

    /**
     * 获取information属性的值。
     *
     * @return possible object is {@link FunctionalAcknowlegment.Information }
     */
    public FunctionalAcknowlegment.Information getInformation() {
        // Null when the document had no Information element, because required is not checked on
        // read.
        return information;
    }

    /**
     * 设置information属性的值。
     *
     * @param value allowed object is {@link FunctionalAcknowlegment.Information }
     */
    public void setInformation(FunctionalAcknowlegment.Information value) {
        this.information = value;
    }

    /**
     * Gets the value of the transactions property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transactions property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <p>
     * getTransactions().add(newItem);
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FunctionalAcknowlegment.Transactions }
     */
    public List<FunctionalAcknowlegment.Transactions> getTransactions() {
        // Lazy creation means this getter never returns null. With no setter, callers fill the
        // list by adding to the one returned. Calling this on a fresh bean only creates an empty
        // list, which writes nothing.
        if (transactions == null) {
            transactions = new ArrayList<FunctionalAcknowlegment.Transactions>();
        }
        return this.transactions;
    }


    // Acknowledgement header: sender and receiver identifiers, the interchange values in Origin,
    // action and error codes, and three transaction counts. Elements are written in propOrder
    // sequence, whatever order the setters were called in.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "senderId",
            "senderQualifier",
            "receiverId",
            "receiverQualifier",
            "origin",
            "acitonCode",
            "errorCode",
            "totalNumberOfTxn",
            "numberOfReceivedTxn",
            "numberOfAcceptedTxn",
            "remark"
    })
    public static class Information {

        // Identifiers and qualifiers are plain strings copied as given. Nothing here trims, pads
        // or checks them, and a null one is omitted on output.
        @XmlElement(name = "SenderId", required = true)
        protected String senderId;
        @XmlElement(name = "SenderQualifier", required = true)
        protected String senderQualifier;
        @XmlElement(name = "ReceiverId", required = true)
        protected String receiverId;
        @XmlElement(name = "ReceiverQualifier", required = true)
        protected String receiverQualifier;
        // A different class from Transactions.Origin, although both map to an element named
        // Origin. JAXB chooses the class from the enclosing type.
        @XmlElement(name = "Origin", required = true)
        protected FunctionalAcknowlegment.Information.Origin origin;
        // The element name is AcitonCode, while Transactions uses ActionCode. Incoming XML must
        // use exactly this spelling. An element with any other name is skipped by default, and
        // this field stays null.
        @XmlElement(name = "AcitonCode", required = true)
        protected String acitonCode;
        // Optional: a null value means no ErrorCode element is written.
        @XmlElement(name = "ErrorCode")
        protected String errorCode;
        // The schema type is unsignedInt, held as long because its range of 0 to 4294967295
        // exceeds int; 3000000000 fits here but would overflow an int. A primitive cannot be null,
        // so this element is always written. An absent element reads as 0, the same as an explicit
        // 0. The setter does not check the range.
        @XmlElement(name = "TotalNumberOfTxn")
        @XmlSchemaType(name = "unsignedInt")
        protected long totalNumberOfTxn;
        // Same long and always-written rules as totalNumberOfTxn. Nothing in this class checks
        // that accepted does not exceed received or that received does not exceed total.
        @XmlElement(name = "NumberOfReceivedTxn")
        @XmlSchemaType(name = "unsignedInt")
        protected long numberOfReceivedTxn;
        // Written exactly as set: total 10, received 10, accepted 8 appear as those three numbers,
        // with no derivation here.
        @XmlElement(name = "NumberOfAcceptedTxn")
        @XmlSchemaType(name = "unsignedInt")
        protected long numberOfAcceptedTxn;
        // Free text and optional; null leaves Remark out.
        @XmlElement(name = "Remark")
        protected String remark;

        /**
         * 获取senderId属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getSenderId() {
            return senderId;
        }

        /**
         * 设置senderId属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setSenderId(String value) {
            this.senderId = value;
        }

        /**
         * 获取senderQualifier属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getSenderQualifier() {
            return senderQualifier;
        }

        /**
         * 设置senderQualifier属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setSenderQualifier(String value) {
            this.senderQualifier = value;
        }

        /**
         * 获取receiverId属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getReceiverId() {
            return receiverId;
        }

        /**
         * 设置receiverId属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setReceiverId(String value) {
            this.receiverId = value;
        }

        /**
         * 获取receiverQualifier属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getReceiverQualifier() {
            return receiverQualifier;
        }

        /**
         * 设置receiverQualifier属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setReceiverQualifier(String value) {
            this.receiverQualifier = value;
        }

        /**
         * 获取origin属性的值。
         *
         * @return possible object is {@link FunctionalAcknowlegment.Information.Origin }
         */
        public FunctionalAcknowlegment.Information.Origin getOrigin() {
            // Null when the input had no Origin element, because required is not enforced on read.
            return origin;
        }

        /**
         * 设置origin属性的值。
         *
         * @param value allowed object is {@link FunctionalAcknowlegment.Information.Origin }
         */
        public void setOrigin(FunctionalAcknowlegment.Information.Origin value) {
            this.origin = value;
        }

        /**
         * 获取acitonCode属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getAcitonCode() {
            return acitonCode;
        }

        /**
         * 设置acitonCode属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setAcitonCode(String value) {
            this.acitonCode = value;
        }

        /**
         * 获取errorCode属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getErrorCode() {
            return errorCode;
        }

        /**
         * 设置errorCode属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setErrorCode(String value) {
            this.errorCode = value;
        }

        /**
         * 获取totalNumberOfTxn属性的值。
         */
        public long getTotalNumberOfTxn() {
            return totalNumberOfTxn;
        }

        /**
         * 设置totalNumberOfTxn属性的值。
         */
        public void setTotalNumberOfTxn(long value) {
            // No range check; a negative value is accepted and written as-is.
            this.totalNumberOfTxn = value;
        }

        /**
         * 获取numberOfReceivedTxn属性的值。
         */
        public long getNumberOfReceivedTxn() {
            return numberOfReceivedTxn;
        }

        /**
         * 设置numberOfReceivedTxn属性的值。
         */
        public void setNumberOfReceivedTxn(long value) {
            this.numberOfReceivedTxn = value;
        }

        /**
         * 获取numberOfAcceptedTxn属性的值。
         */
        public long getNumberOfAcceptedTxn() {
            return numberOfAcceptedTxn;
        }

        /**
         * 设置numberOfAcceptedTxn属性的值。
         */
        public void setNumberOfAcceptedTxn(long value) {
            this.numberOfAcceptedTxn = value;
        }

        /**
         * 获取remark属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getRemark() {
            return remark;
        }

        /**
         * 设置remark属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setRemark(String value) {
            this.remark = value;
        }

        // Interchange envelope values. Every field is a String, so dates, times, versions and
        // numbers pass through without parsing or reformatting, and an odd value is kept rather
        // than rejected.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "interchangeControlNumber",
                "groupControlNumber",
                "functionalIdentifierCode",
                "b2BMessageRequestId",
                "interchangeDate",
                "interchangeTime",
                "ackRequested",
                "usageIndicator",
                "authorizationInformationQualifier",
                "authorizationInformation",
                "securityInformationQualifier",
                "securityInformation",
                "interchangeControlStandardsIdentifier",
                "interchangeControlVersionNumber",
                "componentElementSeparator",
                "responsibleAgencyCode",
                "industryIdentifierCode",
                "syntaxIdentifier",
                "syntaxVersionNumber",
                "addressForReverseRouting",
                "routingAddress",
                "recipientReference",
                "recipientReferenceQualifier",
                "applicationReference",
                "processingPriorityCode",
                "communicationsAgreementID"
        })
        public static class Origin {

            // The only required element in this class. Held as a String so leading zeros survive:
            // "000000123" is written back unchanged, where a numeric type would turn it into 123.
            @XmlElement(name = "InterchangeControlNumber", required = true)
            protected String interchangeControlNumber;
            // From here on every element is optional, and each null field is omitted from the
            // output.
            @XmlElement(name = "GroupControlNumber")
            protected String groupControlNumber;
            @XmlElement(name = "FunctionalIdentifierCode")
            protected String functionalIdentifierCode;
            @XmlElement(name = "B2BMessageRequestId")
            protected String b2BMessageRequestId;
            // Date and time are separate strings in whatever format was received. Setting one does
            // not touch the other.
            @XmlElement(name = "InterchangeDate")
            protected String interchangeDate;
            @XmlElement(name = "InterchangeTime")
            protected String interchangeTime;
            @XmlElement(name = "AckRequested")
            protected String ackRequested;
            @XmlElement(name = "UsageIndicator")
            protected String usageIndicator;
            // Qualifier and value are independent fields. Setting or clearing one leaves the other
            // as it was.
            @XmlElement(name = "AuthorizationInformationQualifier")
            protected String authorizationInformationQualifier;
            @XmlElement(name = "AuthorizationInformation")
            protected String authorizationInformation;
            @XmlElement(name = "SecurityInformationQualifier")
            protected String securityInformationQualifier;
            @XmlElement(name = "SecurityInformation")
            protected String securityInformation;
            @XmlElement(name = "InterchangeControlStandardsIdentifier")
            protected String interchangeControlStandardsIdentifier;
            @XmlElement(name = "InterchangeControlVersionNumber")
            protected String interchangeControlVersionNumber;
            // Held as a String, so JAXB escapes characters such as < or & on output instead of
            // letting them alter the XML structure.
            @XmlElement(name = "ComponentElementSeparator")
            protected String componentElementSeparator;
            @XmlElement(name = "ResponsibleAgencyCode")
            protected String responsibleAgencyCode;
            @XmlElement(name = "IndustryIdentifierCode")
            protected String industryIdentifierCode;
            @XmlElement(name = "SyntaxIdentifier")
            protected String syntaxIdentifier;
            @XmlElement(name = "SyntaxVersionNumber")
            protected String syntaxVersionNumber;
            @XmlElement(name = "AddressForReverseRouting")
            protected String addressForReverseRouting;
            @XmlElement(name = "RoutingAddress")
            protected String routingAddress;
            @XmlElement(name = "RecipientReference")
            protected String recipientReference;
            @XmlElement(name = "RecipientReferenceQualifier")
            protected String recipientReferenceQualifier;
            @XmlElement(name = "ApplicationReference")
            protected String applicationReference;
            @XmlElement(name = "ProcessingPriorityCode")
            protected String processingPriorityCode;
            @XmlElement(name = "CommunicationsAgreementID")
            protected String communicationsAgreementID;

            /**
             * 获取interchangeControlNumber属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getInterchangeControlNumber() {
                return interchangeControlNumber;
            }

            /**
             * 设置interchangeControlNumber属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setInterchangeControlNumber(String value) {
                this.interchangeControlNumber = value;
            }

            /**
             * 获取groupControlNumber属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getGroupControlNumber() {
                return groupControlNumber;
            }

            /**
             * 设置groupControlNumber属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setGroupControlNumber(String value) {
                this.groupControlNumber = value;
            }

            /**
             * 获取functionalIdentifierCode属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getFunctionalIdentifierCode() {
                return functionalIdentifierCode;
            }

            /**
             * 设置functionalIdentifierCode属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setFunctionalIdentifierCode(String value) {
                this.functionalIdentifierCode = value;
            }

            /**
             * 获取b2BMessageRequestId属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getB2BMessageRequestId() {
                return b2BMessageRequestId;
            }

            /**
             * 设置b2BMessageRequestId属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setB2BMessageRequestId(String value) {
                this.b2BMessageRequestId = value;
            }

            /**
             * 获取interchangeDate属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getInterchangeDate() {
                return interchangeDate;
            }

            /**
             * 设置interchangeDate属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setInterchangeDate(String value) {
                this.interchangeDate = value;
            }

            /**
             * 获取interchangeTime属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getInterchangeTime() {
                return interchangeTime;
            }

            /**
             * 设置interchangeTime属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setInterchangeTime(String value) {
                this.interchangeTime = value;
            }

            /**
             * 获取ackRequested属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getAckRequested() {
                return ackRequested;
            }

            /**
             * 设置ackRequested属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setAckRequested(String value) {
                this.ackRequested = value;
            }

            /**
             * 获取usageIndicator属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getUsageIndicator() {
                return usageIndicator;
            }

            /**
             * 设置usageIndicator属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setUsageIndicator(String value) {
                this.usageIndicator = value;
            }

            /**
             * 获取authorizationInformationQualifier属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getAuthorizationInformationQualifier() {
                return authorizationInformationQualifier;
            }

            /**
             * 设置authorizationInformationQualifier属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setAuthorizationInformationQualifier(String value) {
                this.authorizationInformationQualifier = value;
            }

            /**
             * 获取authorizationInformation属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getAuthorizationInformation() {
                return authorizationInformation;
            }

            /**
             * 设置authorizationInformation属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setAuthorizationInformation(String value) {
                this.authorizationInformation = value;
            }

            /**
             * 获取securityInformationQualifier属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getSecurityInformationQualifier() {
                return securityInformationQualifier;
            }

            /**
             * 设置securityInformationQualifier属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setSecurityInformationQualifier(String value) {
                this.securityInformationQualifier = value;
            }

            /**
             * 获取securityInformation属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getSecurityInformation() {
                return securityInformation;
            }

            /**
             * 设置securityInformation属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setSecurityInformation(String value) {
                this.securityInformation = value;
            }

            /**
             * 获取interchangeControlStandardsIdentifier属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getInterchangeControlStandardsIdentifier() {
                return interchangeControlStandardsIdentifier;
            }

            /**
             * 设置interchangeControlStandardsIdentifier属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setInterchangeControlStandardsIdentifier(String value) {
                this.interchangeControlStandardsIdentifier = value;
            }

            /**
             * 获取interchangeControlVersionNumber属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getInterchangeControlVersionNumber() {
                return interchangeControlVersionNumber;
            }

            /**
             * 设置interchangeControlVersionNumber属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setInterchangeControlVersionNumber(String value) {
                this.interchangeControlVersionNumber = value;
            }

            /**
             * 获取componentElementSeparator属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getComponentElementSeparator() {
                return componentElementSeparator;
            }

            /**
             * 设置componentElementSeparator属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setComponentElementSeparator(String value) {
                this.componentElementSeparator = value;
            }

            /**
             * 获取responsibleAgencyCode属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getResponsibleAgencyCode() {
                return responsibleAgencyCode;
            }

            /**
             * 设置responsibleAgencyCode属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setResponsibleAgencyCode(String value) {
                this.responsibleAgencyCode = value;
            }

            /**
             * 获取industryIdentifierCode属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getIndustryIdentifierCode() {
                return industryIdentifierCode;
            }

            /**
             * 设置industryIdentifierCode属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setIndustryIdentifierCode(String value) {
                this.industryIdentifierCode = value;
            }

            /**
             * 获取syntaxIdentifier属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getSyntaxIdentifier() {
                return syntaxIdentifier;
            }

            /**
             * 设置syntaxIdentifier属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setSyntaxIdentifier(String value) {
                this.syntaxIdentifier = value;
            }

            /**
             * 获取syntaxVersionNumber属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getSyntaxVersionNumber() {
                return syntaxVersionNumber;
            }

            /**
             * 设置syntaxVersionNumber属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setSyntaxVersionNumber(String value) {
                this.syntaxVersionNumber = value;
            }

            /**
             * 获取addressForReverseRouting属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getAddressForReverseRouting() {
                return addressForReverseRouting;
            }

            /**
             * 设置addressForReverseRouting属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setAddressForReverseRouting(String value) {
                this.addressForReverseRouting = value;
            }

            /**
             * 获取routingAddress属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getRoutingAddress() {
                return routingAddress;
            }

            /**
             * 设置routingAddress属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setRoutingAddress(String value) {
                this.routingAddress = value;
            }

            /**
             * 获取recipientReference属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getRecipientReference() {
                return recipientReference;
            }

            /**
             * 设置recipientReference属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setRecipientReference(String value) {
                this.recipientReference = value;
            }

            /**
             * 获取recipientReferenceQualifier属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getRecipientReferenceQualifier() {
                return recipientReferenceQualifier;
            }

            /**
             * 设置recipientReferenceQualifier属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setRecipientReferenceQualifier(String value) {
                this.recipientReferenceQualifier = value;
            }

            /**
             * 获取applicationReference属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getApplicationReference() {
                return applicationReference;
            }

            /**
             * 设置applicationReference属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setApplicationReference(String value) {
                this.applicationReference = value;
            }

            /**
             * 获取processingPriorityCode属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getProcessingPriorityCode() {
                return processingPriorityCode;
            }

            /**
             * 设置processingPriorityCode属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setProcessingPriorityCode(String value) {
                this.processingPriorityCode = value;
            }

            /**
             * 获取communicationsAgreementID属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getCommunicationsAgreementID() {
                return communicationsAgreementID;
            }

            /**
             * 设置communicationsAgreementID属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setCommunicationsAgreementID(String value) {
                this.communicationsAgreementID = value;
            }

        }

    }


    // Result for one transaction set: the header values in Origin, action and error codes, and
    // zero or more Errors. Unmarshalling creates one instance per Transactions element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "origin",
            "actionCode",
            "errorCode",
            "errors",
            "remark"
    })
    public static class Transactions {

        // Required by the schema but not enforced here. A null Origin is omitted when written.
        @XmlElement(name = "Origin", required = true)
        protected FunctionalAcknowlegment.Transactions.Origin origin;
        // Spelled ActionCode here and AcitonCode in Information. Each class must match its own
        // element name exactly, or the value is lost on read.
        @XmlElement(name = "ActionCode", required = true)
        protected String actionCode;
        @XmlElement(name = "ErrorCode")
        protected String errorCode;
        // Each entry becomes a separate Errors element in list order. Each Errors holds exactly
        // one Segment, so three segment errors mean three Errors entries.
        @XmlElement(name = "Errors")
        protected List<FunctionalAcknowlegment.Transactions.Errors> errors;
        @XmlElement(name = "Remark")
        protected String remark;

        /**
         * 获取origin属性的值。
         *
         * @return possible object is {@link FunctionalAcknowlegment.Transactions.Origin }
         */
        public FunctionalAcknowlegment.Transactions.Origin getOrigin() {
            // Null when the input lacked Origin.
            return origin;
        }

        /**
         * 设置origin属性的值。
         *
         * @param value allowed object is {@link FunctionalAcknowlegment.Transactions.Origin }
         */
        public void setOrigin(FunctionalAcknowlegment.Transactions.Origin value) {
            this.origin = value;
        }

        /**
         * 获取actionCode属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getActionCode() {
            return actionCode;
        }

        /**
         * 设置actionCode属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setActionCode(String value) {
            this.actionCode = value;
        }

        /**
         * 获取errorCode属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getErrorCode() {
            return errorCode;
        }

        /**
         * 设置errorCode属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setErrorCode(String value) {
            this.errorCode = value;
        }

        /**
         * Gets the value of the errors property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the errors property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <p>
         * getErrors().add(newItem);
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link FunctionalAcknowlegment.Transactions.Errors }
         */
        public List<FunctionalAcknowlegment.Transactions.Errors> getErrors() {
            // Same lazy rule as getTransactions: never null, and an empty list writes no Errors
            // elements.
            if (errors == null) {
                errors = new ArrayList<FunctionalAcknowlegment.Transactions.Errors>();
            }
            return this.errors;
        }

        /**
         * 获取remark属性的值。
         *
         * @return possible object is {@link String }
         */
        public String getRemark() {
            return remark;
        }

        /**
         * 设置remark属性的值。
         *
         * @param value allowed object is {@link String }
         */
        public void setRemark(String value) {
            this.remark = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "segment"
        })
        public static class Errors {

            // One Segment per Errors wrapper. To report two segments, add two Errors entries
            // instead of replacing this one.
            @XmlElement(name = "Segment", required = true)
            protected FunctionalAcknowlegment.Transactions.Errors.Segment segment;

            /**
             * 获取segment属性的值。
             *
             * @return possible object is {@link FunctionalAcknowlegment.Transactions.Errors.Segment }
             */
            public FunctionalAcknowlegment.Transactions.Errors.Segment getSegment() {
                // Null when the input lacked Segment.
                return segment;
            }

            /**
             * 设置segment属性的值。
             *
             * @param value allowed object is {@link FunctionalAcknowlegment.Transactions.Errors.Segment }
             */
            public void setSegment(FunctionalAcknowlegment.Transactions.Errors.Segment value) {
                this.segment = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "id",
                    "position",
                    "errorCode",
                    "field",
                    "remark"
            })
            public static class Segment {

                // The Java field is id but the accessors are getID and setID. With FIELD access,
                // only the field name matters to propOrder, and the XML name comes from this
                // annotation.
                @XmlElement(name = "ID")
                protected String id;
                // Same unsignedInt-as-long rule: always written, and an absent element reads as 0,
                // so 0 looks the same as no position.
                @XmlElement(name = "Position")
                @XmlSchemaType(name = "unsignedInt")
                protected long position;
                @XmlElement(name = "ErrorCode")
                protected String errorCode;
                // Zero or more Field elements, written in list order. Only getField creates the
                // list.
                @XmlElement(name = "Field")
                protected List<FunctionalAcknowlegment.Transactions.Errors.Segment.Field> field;
                @XmlElement(name = "Remark")
                protected String remark;

                /**
                 * 获取id属性的值。
                 *
                 * @return possible object is {@link String }
                 */
                public String getID() {
                    return id;
                }

                /**
                 * 设置id属性的值。
                 *
                 * @param value allowed object is {@link String }
                 */
                public void setID(String value) {
                    this.id = value;
                }

                /**
                 * 获取position属性的值。
                 */
                public long getPosition() {
                    return position;
                }

                /**
                 * 设置position属性的值。
                 */
                public void setPosition(long value) {
                    // No range check on the value.
                    this.position = value;
                }

                /**
                 * 获取errorCode属性的值。
                 *
                 * @return possible object is {@link String }
                 */
                public String getErrorCode() {
                    return errorCode;
                }

                /**
                 * 设置errorCode属性的值。
                 *
                 * @param value allowed object is {@link String }
                 */
                public void setErrorCode(String value) {
                    this.errorCode = value;
                }

                /**
                 * Gets the value of the field property.
                 * <p>
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the field property.
                 * <p>
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <p>
                 * getField().add(newItem);
                 * <p>
                 * <p>
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link FunctionalAcknowlegment.Transactions.Errors.Segment.Field }
                 */
                public List<FunctionalAcknowlegment.Transactions.Errors.Segment.Field> getField() {
                    // Lazy creation as in the other list getters. The returned list is the stored
                    // one, so adding to it changes this Segment.
                    if (field == null) {
                        field = new ArrayList<FunctionalAcknowlegment.Transactions.Errors.Segment.Field>();
                    }
                    return this.field;
                }

                /**
                 * 获取remark属性的值。
                 *
                 * @return possible object is {@link String }
                 */
                public String getRemark() {
                    return remark;
                }

                /**
                 * 设置remark属性的值。
                 *
                 * @param value allowed object is {@link String }
                 */
                public void setRemark(String value) {
                    this.remark = value;
                }


                /**
                 * <p>Java class for anonymous complex type.
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                        "position",
                        "fieldName",
                        "compositePosition",
                        "errorCode",
                        "origData",
                        "remark"
                })
                public static class Field {

                    // Primitive long, so it is always written and an absent element reads as 0.
                    @XmlElement(name = "Position")
                    @XmlSchemaType(name = "unsignedInt")
                    protected long position;
                    @XmlElement(name = "FieldName")
                    protected String fieldName;
                    // A boxed Long, unlike position. Null leaves CompositePosition out entirely,
                    // while 0 is written as 0, so the two cases stay distinct.
                    @XmlElement(name = "CompositePosition")
                    @XmlSchemaType(name = "unsignedInt")
                    protected Long compositePosition;
                    // The only required element of Field, but not checked here; a null value is
                    // simply omitted.
                    @XmlElement(name = "ErrorCode", required = true)
                    protected String errorCode;
                    // Kept as given. JAXB escapes markup characters when writing and restores them
                    // when reading.
                    @XmlElement(name = "OrigData")
                    protected String origData;
                    @XmlElement(name = "Remark")
                    protected String remark;

                    /**
                     * 获取position属性的值。
                     */
                    public long getPosition() {
                        return position;
                    }

                    /**
                     * 设置position属性的值。
                     */
                    public void setPosition(long value) {
                        this.position = value;
                    }

                    /**
                     * 获取fieldName属性的值。
                     *
                     * @return possible object is {@link String }
                     */
                    public String getFieldName() {
                        return fieldName;
                    }

                    /**
                     * 设置fieldName属性的值。
                     *
                     * @param value allowed object is {@link String }
                     */
                    public void setFieldName(String value) {
                        this.fieldName = value;
                    }

                    /**
                     * 获取compositePosition属性的值。
                     *
                     * @return possible object is {@link Long }
                     */
                    public Long getCompositePosition() {
                        // Returns null when the element was absent. Unboxing it straight to long
                        // then throws NullPointerException.
                        return compositePosition;
                    }

                    /**
                     * 设置compositePosition属性的值。
                     *
                     * @param value allowed object is {@link Long }
                     */
                    public void setCompositePosition(Long value) {
                        // Pass null to leave CompositePosition out of the output.
                        this.compositePosition = value;
                    }

                    /**
                     * 获取errorCode属性的值。
                     *
                     * @return possible object is {@link String }
                     */
                    public String getErrorCode() {
                        return errorCode;
                    }

                    /**
                     * 设置errorCode属性的值。
                     *
                     * @param value allowed object is {@link String }
                     */
                    public void setErrorCode(String value) {
                        this.errorCode = value;
                    }

                    /**
                     * 获取origData属性的值。
                     *
                     * @return possible object is {@link String }
                     */
                    public String getOrigData() {
                        return origData;
                    }

                    /**
                     * 设置origData属性的值。
                     *
                     * @param value allowed object is {@link String }
                     */
                    public void setOrigData(String value) {
                        this.origData = value;
                    }

                    /**
                     * 获取remark属性的值。
                     *
                     * @return possible object is {@link String }
                     */
                    public String getRemark() {
                        return remark;
                    }

                    /**
                     * 设置remark属性的值。
                     *
                     * @param value allowed object is {@link String }
                     */
                    public void setRemark(String value) {
                        this.remark = value;
                    }

                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "sequence",
                "controlNumber",
                "messageType",
                "version",
                "release",
                "agency",
                "associationAssignedCode"
        })
        public static class Origin {

            // Primitive long like the counts in Information. It is always written, an absent
            // element reads as 0, and the range 0 to 4294967295 is not checked by the setter.
            @XmlElement(name = "Sequence")
            @XmlSchemaType(name = "unsignedInt")
            protected long sequence;
            // ControlNumber and MessageType are required by the schema but not enforced here.
            // Strings keep leading zeros in the control number.
            @XmlElement(name = "ControlNumber", required = true)
            protected String controlNumber;
            @XmlElement(name = "MessageType", required = true)
            protected String messageType;
            // Version, Release, Agency and AssociationAssignedCode are optional strings, each
            // omitted when null.
            @XmlElement(name = "Version")
            protected String version;
            @XmlElement(name = "Release")
            protected String release;
            @XmlElement(name = "Agency")
            protected String agency;
            @XmlElement(name = "AssociationAssignedCode")
            protected String associationAssignedCode;

            /**
             * 获取sequence属性的值。
             */
            public long getSequence() {
                return sequence;
            }

            /**
             * 设置sequence属性的值。
             */
            public void setSequence(long value) {
                this.sequence = value;
            }

            /**
             * 获取controlNumber属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getControlNumber() {
                return controlNumber;
            }

            /**
             * 设置controlNumber属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setControlNumber(String value) {
                this.controlNumber = value;
            }

            /**
             * 获取messageType属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getMessageType() {
                return messageType;
            }

            /**
             * 设置messageType属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setMessageType(String value) {
                this.messageType = value;
            }

            /**
             * 获取version属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getVersion() {
                return version;
            }

            /**
             * 设置version属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setVersion(String value) {
                this.version = value;
            }

            /**
             * 获取release属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getRelease() {
                return release;
            }

            /**
             * 设置release属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setRelease(String value) {
                this.release = value;
            }

            /**
             * 获取agency属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getAgency() {
                return agency;
            }

            /**
             * 设置agency属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setAgency(String value) {
                this.agency = value;
            }

            /**
             * 获取associationAssignedCode属性的值。
             *
             * @return possible object is {@link String }
             */
            public String getAssociationAssignedCode() {
                return associationAssignedCode;
            }

            /**
             * 设置associationAssignedCode属性的值。
             *
             * @param value allowed object is {@link String }
             */
            public void setAssociationAssignedCode(String value) {
                this.associationAssignedCode = value;
            }

        }

    }

}
